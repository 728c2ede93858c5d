/*
 * Offers the starting choices: live account login, a second login screen, or going straight to the
 * teacher main screen, each of which replaces this activity. A storage permission request fires on
 * creation with empty callbacks, so neither outcome changes what happens next.
 */
package com.seltavio.xueweiyi.start;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.PermissionUtils;
import com.seltavio.xueweiyi.R;
import com.seltavio.xueweiyi.base.BaseActivity;
import com.seltavio.xueweiyi.live_package.TeacherMainActivity;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.tv_tv)
    TextView tvTv;
    @BindView(R.id.relative_login)
    RelativeLayout relativeLogin;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_ceshi)
    TextView tvCeshi;
    @BindView(R.id.tv_zhanghaomima)
    TextView tvZhanghaomima;
    @BindView(R.id.tv_tiaoguo)
    TextView tvTiaoguo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // The permission group is requested on every creation, and the result is neither stored
        // nor checked here.
        PermissionUtils.permission("android.permission-group.STORAGE")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                    }

                    @Override
                    public void onDenied() {
                    }
                }).request();
        tvLogin.getPaint().setFakeBoldText(true);
    }

    @OnClick({R.id.tv_login, R.id.tv_ceshi, R.id.tv_zhanghaomima, R.id.tv_tiaoguo})
    public void onViewClicked(View view) {
        // Each navigating case finishes this screen, so it is not kept below the next one;
        // LiveLoginActivity recreates it on back. tv_ceshi is registered, but its case does
        // nothing.
        switch (view.getId()) {
            case R.id.tv_login:
                startActivity(new Intent(this, LiveLoginActivity.class));
                finish();
                break;
            case R.id.tv_ceshi:
                break;
            case R.id.tv_zhanghaomima:
                startActivity(new Intent(this, ManagerLoginActivity.class));
                finish();
                break;
            case R.id.tv_tiaoguo:
                startActivity(new Intent(this, TeacherMainActivity.class));
                finish();
                break;
        }
    }
}
