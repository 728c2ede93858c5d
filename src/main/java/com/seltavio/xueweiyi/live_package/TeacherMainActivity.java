/*
 * Shows the teacher's main screen: two radio tabs switch between a student-manager fragment and a
 * personal-centre fragment inside one frame, and a middle button starts going live. A tab switch
 * hides every fragment the manager holds, then adds or shows the chosen one, so fragments are kept
 * rather than recreated. The live button runs two requests in sequence, first the system links
 * that carry the licence URL and key, then a room pre-creation using the token. Only when both
 * succeed is the licence set and the anchor preparation screen opened.
 */
package com.seltavio.xueweiyi.live_package;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.seltavio.xueweiyi.R;
import com.seltavio.xueweiyi.base.BaseActivity;
import com.seltavio.xueweiyi.base.net.ConsumerThrowable;
import com.seltavio.xueweiyi.base.net.ThreadTransformer;
import com.seltavio.xueweiyi.base.net.retrofit.RetrofitService;
import com.seltavio.xueweiyi.bean.SystemLinksBean;
import com.seltavio.xueweiyi.live_package.fragment.LiveRecordFragment;
import com.seltavio.xueweiyi.live_package.fragment.PersonCenterFragment;
import com.seltavio.xueweiyi.live_package.fragment.StuManagerFragment;
import com.seltavio.xueweiyi.zhibo.anchor.prepare.AnchorPrepareActivity;
import com.tencent.rtmp.TXLiveBase;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class TeacherMainActivity extends BaseActivity {

    @BindView(R.id.fl_fragment)
    FrameLayout flFragment;
    @BindView(R.id.main_tab1)
    RadioButton mainTab1;
    @BindView(R.id.main_tab2)
    Button mainTab2;
    @BindView(R.id.main_tab3)
    RadioButton mainTab3;
    @BindView(R.id.mainTabGroup)
    RadioGroup mainTabGroup;
    private Fragment nowFragment;

    private int checkPosition = -1;
    /**
     * Indexed by position: 0 is the student manager, 1 the live record list and 2 the personal
     * centre, matching the indexes replaceFragment receives.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private int lastChecked = 0;
    /**
     * The license or room request in flight, disposed when the screen is destroyed.
     */
    private Disposable licenseRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_main);
        ButterKnife.bind(this);
        // setCompoundDrawables needs explicit bounds, so each icon gets a 20dp-square box,
        // converted to pixels, before it is placed above its label.
        int width = SizeUtils.dp2px(20);
        Drawable hometab1 = getResources().getDrawable(R.drawable.select_home);
        hometab1.setBounds(0, 0, width, width);
        mainTab1.setCompoundDrawables(null, hometab1, null, null);
        Drawable hometab2 = getResources().getDrawable(R.drawable.icon_live);
        hometab2.setBounds(0, 0, width, width);
        mainTab2.setCompoundDrawables(null, hometab2, null, null);
        Drawable hometab3 = getResources().getDrawable(R.drawable.select_person_center);
        hometab3.setBounds(0, 0, width, width);
        mainTab3.setCompoundDrawables(null, hometab3, null, null);
        StuManagerFragment mStuManagerFragment = new StuManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fromTag", "live");
        mStuManagerFragment.setArguments(bundle);
        fragmentList.add(mStuManagerFragment);
        fragmentList.add(new LiveRecordFragment());
        fragmentList.add(new PersonCenterFragment());
        // Shows the first tab on start; this runs before the listener is attached, so it does not
        // rely on a checked-change callback.
        replaceFragment(0);
        initListener();
    }

    private void initListener() {
        mainTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two radio tabs switch fragments. The live entry is a plain Button
                // handled by onViewClicked, and any other id falls to the default branch and
                // changes nothing.
                switch (checkedId) {
                    case R.id.main_tab1:
                        replaceFragment(0);
                        break;
                    case R.id.main_tab3:
                        replaceFragment(2);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Hides every fragment already held, including the target, then adds the target the first time
     * or shows it again, all in one commit. For example, the first switch from tab 0 to tab 2
     * hides the student manager and adds the personal centre. Switching back hides both and shows
     * the existing student manager.
     */
    private void replaceFragment(int position) {
        nowFragment = fragmentList.get(position);
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        checkPosition = position;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            beginTransaction.hide(fragment);
        }
        if (!nowFragment.isAdded()) {
            beginTransaction.add(R.id.fl_fragment, nowFragment).commit();
        } else {
            beginTransaction.show(nowFragment).commit();

        }
        //获取打印包名
        Log.d("wys", "pakageName " + getPackageName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    private long backTime;

    @Override
    public void onBackPressed() {
        // The first press records the time and shows the exit hint. A later press exits only if it
        // comes less than 2000 ms after that: presses at 10000 and 11500 exit, while 10000 and
        // 12500 just show the hint again.
        if ((System.currentTimeMillis() - backTime) < 2000) {
            super.onBackPressed();
        } else {
            showToast("再按一次退出应用");
            backTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes whichever request was stored last, so a pending links or room call cannot
        // deliver its result after the screen is gone.
        if (licenseRequest != null) {
            licenseRequest.dispose();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.main_tab2)
    public void onViewClicked() {
        initTXLiveLicense();
    }

    //初始化短视频key
    private void initTXLiveLicense() {
        // The dialog stays up across both requests. Every failure path of this first request
        // dismisses it, and on success roomCreatePre dismisses it when its own answer arrives.
        showLoadingDialog("初始化中");
        licenseRequest = RetrofitService.getTeacherSystemService()
                .systemLinks()
                .compose(new ThreadTransformer<>())
                .subscribe(bean -> {
                    // A response counts only when it is non-null, has error code 0 and carries
                    // data; anything else, or a thrown error, ends with the same failure toast.
                    if (bean != null && bean.getError() == 0) {
                        SystemLinksBean data = bean.getData();
                        if (data != null) {
                            roomCreatePre(data);
                        } else {
                            dismissLoadingDialog();
                            showToast("初始化失败");
                        }
                    } else {
                        dismissLoadingDialog();
                        showToast("初始化失败");
                    }
                }, throwable -> {
                    dismissLoadingDialog();
                    showToast("初始化失败");
                });
    }

    private void roomCreatePre(SystemLinksBean systemLinksBean) {
        // Overwrites licenseRequest with this second call, so onDestroy disposes this one rather
        // than the finished links request.
        licenseRequest = RetrofitService.getTeacherSystemService().roomCreatePre(getToken())
                .compose(new ThreadTransformer<>())
                .subscribe(baseBean -> {
                    dismissLoadingDialog();
                    if (baseBean != null) {
                        // Error 70001 gets the not-yet-open toast; every other non-zero code falls
                        // to the next branch.
                        if (baseBean.getError() == 70001){
                            showToast("该功能暂未开放");
                        }else if (baseBean.getError() != 0){
                            // Any other error shows the server's message and starts nothing.
                            showToast(TextUtils.isEmpty(baseBean.getMessage()) ? "请求失败" : baseBean.getMessage());
                        }else {
                            // The licence from the first request is applied only here, after room
                            // pre-creation has succeeded and just before the preparation screen
                            // starts.
                            TXLiveBase.getInstance().setLicence(this, systemLinksBean.getLicense_url(), systemLinksBean.getLicense_key());
                            Intent intent = new Intent(this, AnchorPrepareActivity.class);
                            if (baseBean.getData() != null) {
                                // The live code extra is added only when data is present, and a
                                // null code becomes an empty string.
                                intent.putExtra("liveCode", StringUtils.null2Length0(baseBean.getData().getCode()));
                            }
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_bottom3, R.anim.slide_out_bottom3);
                        }
                    } else {
                        showToast("请求失败");
                    }
                }, new ConsumerThrowable(this, throwable -> {
                    dismissLoadingDialog();
                }));
    }
}
