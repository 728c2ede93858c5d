/*
 * Splash screen that waits a fixed time and then sends the user either to login or to one of two
 * main screens. onCreate binds the start image and runs checkLogin once. The image view's message
 * queue is used only to delay navigation by 2000 ms. Each navigating branch finishes this activity
 * after starting the next screen, so Back does not return here.
 */
package com.seltavio.xueweiyi.start;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seltavio.xueweiyi.R;
import com.seltavio.xueweiyi.base.BaseActivity;
import com.seltavio.xueweiyi.live_package.TeacherMainActivity;
import com.seltavio.xueweiyi.organization_package.OrganizationMainActivity;

public class StartActivity extends BaseActivity {
    @BindView(R.id.iv_start)
    ImageView ivStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        ButterKnife.bind(this);
        checkLogin();
    }

    private void checkLogin() {
        // Defaults to false when the key is absent, so a first run takes the routing branch below.
        boolean oldFirst = (boolean) getFromSp("isFirst", false);
        if (!oldFirst) {
            String token = getToken();
            if (TextUtils.isEmpty(token)) {
                ivStart.postDelayed(() -> {
                    Intent intent = new Intent(StartActivity.this, LoginActivity.class);
                    // The fromTag extra carries this screen's name to LoginActivity.
                    intent.putExtra("fromTag", "StartActivity");
                    startActivity(intent);
                    finish();
                }, 2000);
            } else {
                ivStart.postDelayed(() -> {
                    // A non-empty token skips login; isMange() is read when the delay ends, not
                    // when the task is posted.
                    if (isMange()) {
                        startActivity(new Intent(StartActivity.this, OrganizationMainActivity.class));
                    } else {
                        startActivity(new Intent(StartActivity.this, TeacherMainActivity.class));
                    }
                    finish();
                }, 2000);
            }
        } else {
            saveToSp("isFirst", true);
        }
    }
}
