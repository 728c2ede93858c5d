/*
 * Picks which navigation graph the student screens start from, using the "Destination" intent
 * extra. "detail" and "add" each pick their own graph, and any other value picks the management
 * graph. All intent extras are passed to the host as start-destination arguments. The host becomes
 * the primary navigation fragment, so system back presses go through its back stack.
 */
package com.seltavio.xueweiyi.stu_manager;

import android.os.Bundle;

import androidx.navigation.fragment.NavHostFragment;

import com.seltavio.xueweiyi.R;
import com.seltavio.xueweiyi.base.BaseActivity;

/**
 * 学生模块的容器
 */
public class StuInfoNaviActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_info_navi);
        String target = getIntent().getStringExtra("Destination");
        NavHostFragment navHostFragment = null;
        switch (target) {
            case "detail":
                navHostFragment = NavHostFragment.create(R.navigation.nav_stu_detail_graph, getIntent().getExtras());
                break;
            case "add":
                navHostFragment = NavHostFragment.create(R.navigation.nav_stu_add_graph, getIntent().getExtras());
                break;
            default:
                navHostFragment = NavHostFragment.create(R.navigation.nav_stu_mange_graph, getIntent().getExtras());
                break;
        }
        // A recreated activity keeps the host it restored, with its back stack.
        if (navHostFragment != null && savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_root, navHostFragment)
                    .setPrimaryNavigationFragment(navHostFragment)
                    .commit();
        }
    }
}
