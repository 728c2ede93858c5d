/*
 * Hosts the teacher management navigation graph, handing the launching intent's extras to the
 * graph as its start arguments.
 */
package com.seltavio.xueweiyi.organization_package.teacher_manage;

import android.os.Bundle;

import androidx.navigation.fragment.NavHostFragment;

import com.seltavio.xueweiyi.R;
import com.seltavio.xueweiyi.base.BaseActivity;

public class TeacherManageNavActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_teacher_manage_nav);
        // The intent extras become the start destination's arguments, so any teacherId extra there
        // reaches the first fragment's getArguments.
        NavHostFragment navHostFragment = NavHostFragment.create(R.navigation.nav_teacher_mange_graph, getIntent().getExtras());
        // A recreated activity keeps the host it restored, with its back stack.
        if (navHostFragment != null && savedInstanceState == null) {
            // Making the host the primary navigation fragment lets it take system back presses,
            // popping the graph before the activity is left.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_root, navHostFragment).setPrimaryNavigationFragment(navHostFragment).commit();
        }
    }

}
