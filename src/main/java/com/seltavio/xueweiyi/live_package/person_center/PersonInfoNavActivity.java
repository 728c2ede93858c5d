package com.seltavio.xueweiyi.live_package.person_center;

import android.os.Bundle;

import androidx.navigation.fragment.NavHostFragment;

import com.seltavio.xueweiyi.R;
import com.seltavio.xueweiyi.base.BaseActivity;

/**
 * Hosts PersonInfoFragment under a NavHostFragment, as TeacherManageNavActivity does for its graph.
 */
public class PersonInfoNavActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_manage_nav);
        NavHostFragment navHostFragment = NavHostFragment.create(R.navigation.nav_person_info_graph, getIntent().getExtras());
        // A recreated activity keeps the host it restored, with its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_root, navHostFragment).setPrimaryNavigationFragment(navHostFragment).commit();
        }
    }
}
