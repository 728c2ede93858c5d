/*
 * Runs the anchor side of a camera live broadcast. It builds a TXLivePusher with one shared
 * TXLivePushConfig, fetches the room details and the chat member info from the server, and opens a
 * WebSocket chat connection whose messages come back through a main-thread handler. Once the room
 * details arrive, checkPreTime decides between pushing at once with startPublish or showing a
 * camera preview with startPre, where a Timer calls startPublish at the scheduled start time.
 * stopPublish tears the push down and is reached from destroy, back-press, room cancellation and
 * fatal push events. Phone calls pause and resume the pusher, and changes to the system
 * auto-rotate setting or to the configuration re-apply the push orientation.
 */
package com.seltavio.xueweiyi.zhibo.anchor;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.seltavio.xueweiyi.R;
import com.seltavio.xueweiyi.base.net.ConsumerOnNext;
import com.seltavio.xueweiyi.base.net.ConsumerThrowable;
import com.seltavio.xueweiyi.base.net.ThreadTransformer;
import com.seltavio.xueweiyi.base.net.retrofit.RetrofitService;
import com.seltavio.xueweiyi.bean.ImMemberBean;
import com.seltavio.xueweiyi.bean.LiveRoomBean;
import com.seltavio.xueweiyi.bean.TeacherItemBean;
import com.seltavio.xueweiyi.utils.TCUtils;
import com.seltavio.xueweiyi.view.dialog.Dialog2Btn;
import com.seltavio.xueweiyi.view.zhibo.beauty.LiveRoomBeautyKit;
import com.seltavio.xueweiyi.zhibo.anchor.music.LiveAudioControlView;
import com.seltavio.xueweiyi.zhibo.msg.TCChatEntity;
import com.seltavio.xueweiyi.zhibo.msg.TCSimpleUserInfo;
import com.seltavio.xueweiyi.zhibo.msg.WebSocketClientThread;
import com.seltavio.xueweiyi.zhibo.msg.WebSocketSendBean;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.tencent.liteav.demo.beauty.LiveBeautyView;
import com.tencent.liteav.demo.beauty.LiveFilterView;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class TCCameraAnchorActivity extends TCBaseAnchorActivity implements ITXLivePushListener {
    private static final String TAG = TCCameraAnchorActivity.class.getSimpleName();

    private TXCloudVideoView mPusherView;
    private boolean mFlashOn;
    private TXLivePusher mLivePusher;
    /**
     * One config object is shared by startPublish, startPre, setRotationForActivity, the rotation
     * observer and onPushEvent. Each of them changes it and then passes it to setConfig, so a
     * change made in one place carries into every later setConfig call.
     */
    private TXLivePushConfig mLivePushConfig = new TXLivePushConfig();
    private ActivityRotationObserver mActivityRotationObserver;
    private LiveBeautyView liveBeautyView;
    private LiveFilterView liveFilterView;
    private LiveAudioControlView liveAudioControlView;
    private boolean mShowLog;
    /**
     * The room code is read from the intent in initView. It keys the room-detail and room-stop
     * requests and is the group in both WebSocket messages.
     */
    private String liveCode;
    private LinearLayout llRecordTime;
    private TextView mBroadcastTime;
    private ImageView mRecordBall;
    private ImageView mHeadIcon;
    private ObjectAnimator mObjAnim;
    private TextView mMemberCount;// 观众数量
    /**
     * This becomes true only after startPusher returns 0, and stopPublish clears it. onResume and
     * onStop check it so that a pusher which never started is not paused or resumed.
     */
    private boolean mIsPushing; // 标志当前是否是直播状态
    private TextView tvLiveAnchor;
    private TextView tvLiveTitle;
    /**
     * This is null until roomDetial succeeds. startPublish checks for that and reports failure
     * instead of pushing.
     */
    private LiveRoomBean liveRoomBean;
    private WebSocketClientThread webSocketClientThread;
    private ImMemberBean imMemberBean;
    private TextView tvPreTime;
    /**
     * startPre creates this timer to fire startPublish at the scheduled start. onDestroy cancels
     * it so the pending task cannot start a push after teardown.
     */
    private Timer timer;
    /**
     * checkPreTime creates this lazily with the pattern yyyy-MM-dd HH:mm. startPre parses with it
     * too, and startPre is only ever called after checkPreTime, so it is already set there.
     */
    private SimpleDateFormat dateFormat;
    private LiveRoomBeautyKit liveRoomBeautyKit;

    /**
     * The no-argument Handler constructor runs while the activity is constructed, so this handler
     * is bound to the main looper and notifyMsg runs on the UI thread even though the WebSocket
     * thread posts to it. Only what == 1 with a non-null payload is acted on; everything else is
     * dropped.
     */
    private Handler handlerSocketMsg = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1：收到聊天消息
            if (msg.what == 1) {
                TCChatEntity entity = (TCChatEntity) msg.obj;
                if (entity != null)
                    notifyMsg(entity);
            }
        }
    };
    /**
     * initListener sets this listener and unInitPhoneListener unregisters it with LISTEN_NONE.
     */
    private PhoneStateListener mPhoneListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme is called before super.onCreate so the theme is in place before any view is
        // inflated.
        setTheme(R.style.BeautyTheme);
        super.onCreate(savedInstanceState);
        // The black status bar and dark mode are only applied on API 23 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.black));//导航栏颜色，也可以是图片资源
            QMUIStatusBarHelper.setStatusBarDarkMode(this);//沉浸式
        }
    }

    @Override
    protected void initView() {
        // The layout is set first so the findViewById calls in this method, and any in
        // super.initView, find the inflated views.
        setContentView(R.layout.activity_camera_anchor);
        super.initView();
        liveCode = getIntent().getStringExtra("liveCode");
        // The pusher is created before initBeautyFilterSound and initListener, because both hand
        // it on to helpers.
        mLivePusher = new TXLivePusher(this);

        mLivePusher.setPushListener(this);

        mPusherView = findViewById(R.id.anchor_video_view);
        mPusherView.setLogMargin(10, 10, 45, 55);
        tvPreTime = findViewById(R.id.tv_pre_time);
        initRecordView();
        initAnchorInfo();


        // 观众数量

        mMemberCount = findViewById(R.id.anchor_tv_member_counts);
        // The count starts at 0, and the join and quit handlers rewrite it.
        mMemberCount.setText("0");
        initBeautyFilterSound();

        initListener();

        // The room-detail and IM-member requests start together and finish independently. The push
        // starts from the room-detail callback and the chat socket from the IM-member callback, so
        // neither waits for the other.
        roomDetial();

        imMember();
    }

    /**
     * The broadcast time shows 00:00:00 until onBroadcasterTimeUpdate writes a formatted value.
     */
    private void initRecordView() {
        llRecordTime = findViewById(R.id.ll_record_time);
        mBroadcastTime = findViewById(R.id.anchor_tv_broadcasting_time);
        mBroadcastTime.setText(String.format(Locale.US, "%s", "00:00:00"));
        mRecordBall = findViewById(R.id.anchor_iv_record_ball);
    }

    private void initAnchorInfo() {
        mHeadIcon = findViewById(R.id.anchor_iv_head_icon);
        tvLiveAnchor = findViewById(R.id.tv_live_anchor);
        tvLiveTitle = findViewById(R.id.tv_live_title);
    }

    /**
     * One beauty kit wraps the pusher and acts as the proxy for both the beauty and filter panels,
     * while the audio panel gets the pusher directly.
     */
    private void initBeautyFilterSound() {
        liveRoomBeautyKit = new LiveRoomBeautyKit(mLivePusher);
        liveBeautyView = findViewById(R.id.v_live_beauty);
        liveBeautyView.setmProxy(liveRoomBeautyKit);
        liveFilterView = findViewById(R.id.v_live_filter);
        liveFilterView.setmProxy(liveRoomBeautyKit);
        liveAudioControlView = findViewById(R.id.v_live_audio_control);
        liveAudioControlView.setTxLivePusher(mLivePusher);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPusherView != null) {
            mPusherView.onResume();
        }

        // Only a push that actually started is resumed. Before startPusher succeeds, only the
        // video view is resumed.
        if (mIsPushing && mLivePusher != null) {
            mLivePusher.resumePusher();
            mLivePusher.resumeBGM();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPusherView != null) {
            mPusherView.onPause();
        }
        // This mirrors onResume: the push and the background music are paused while the activity
        // is stopped.
        if (mIsPushing && mLivePusher != null) {
            mLivePusher.pausePusher();
            mLivePusher.pauseBGM();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // stopPublish runs here unconditionally, even if it already ran from roomStop or a fatal
        // push event, so it must tolerate a pusher that is already stopped.
        stopPublish();
        unInitPhoneListener();

        if (mPusherView != null) {
            mPusherView.onDestroy();
        }
        // Cancelling the timer keeps a pending scheduled start from calling startPublish after
        // teardown.
        if (timer != null) {
            timer.cancel();
        }
        if (mMainHandler != null)
            mMainHandler.removeCallbacksAndMessages(null);

        // The chat thread is null when the IM-member request never succeeded.
        if (webSocketClientThread != null)
            webSocketClientThread.interrupt();
    }

    /**
     * 主播开始推流
     */
    protected void startPublish() {
        // The shared config is applied before the preview starts, so settings changed earlier,
        // such as orientation or encoding, take effect.
        mLivePusher.setConfig(mLivePushConfig);
        mPusherView.setVisibility(View.VISIBLE);
        tvPreTime.setVisibility(View.GONE);
        llRecordTime.setVisibility(View.VISIBLE);
        // 开始推流
        if (TCUtils.checkRecordPermission(this)) {
            mLivePusher.startCameraPreview(mPusherView);
            if (liveRoomBean != null && !TextUtils.isEmpty(liveRoomBean.getPush_url())) {
                int i = mLivePusher.startPusher(liveRoomBean.getPush_url());
                Log.d("wys", "mLivePusher i " + i);

                // Only a return value of 0 counts as success. Any other value leaves mIsPushing
                // false and shows the failure toast, as does a missing bean or an empty push URL.
                if (i == 0) {
                    // 标记正在推流
                    mIsPushing = true;
                    startRecordAnimation();
                } else {
                    showToast("直播失败");
                }
            } else {
                showToast("直播失败");
            }
        }
    }

    /**
     * This is preview-only mode for a room whose start time is still ahead: the camera shows but
     * nothing is pushed, and a Timer fires startPublish at the parsed start time. For example,
     * with a start ten minutes away, the label shows that time with the start text, the recording
     * strip is hidden, and the push begins ten minutes later.
     */
    protected void startPre() {
        mLivePusher.setConfig(mLivePushConfig);
        mPusherView.setVisibility(View.VISIBLE);
        if (TCUtils.checkRecordPermission(this)) {
            mLivePusher.startCameraPreview(mPusherView);
            llRecordTime.setVisibility(View.GONE);
            tvPreTime.setVisibility(View.VISIBLE);
            tvPreTime.setText(liveRoomBean.getStart_time() + " 开始直播");
            try {
                // dateFormat is non-null here only because checkPreTime runs before every call to
                // startPre.
                Date date = dateFormat.parse(liveRoomBean.getStart_time());
                timer = new Timer();
                // The TimerTask runs on the Timer's own thread, so startPublish, which touches
                // views, is posted onto the video view's UI thread instead of being called
                // directly.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (mPusherView != null) {
                            mPusherView.post(new Runnable() {
                                @Override
                                public void run() {
                                    startPublish();
                                }
                            });
                        }
                    }
                }, date);
            } catch (ParseException e) {
                e.printStackTrace();
                // An unparseable start time starts the push immediately instead of leaving the
                // room in preview.
                startPublish();
            }
        }
    }

    /**
     * This reverses startPublish. The push listener is detached before stopPusher so that later
     * push events no longer reach onPushEvent, and mIsPushing is cleared so that onResume and
     * onStop leave the pusher alone.
     */
    protected void stopPublish() {
        mLivePusher.stopBGM();
        mLivePusher.stopCameraPreview(true);
        mLivePusher.setPushListener(null);
        mLivePusher.stopPusher();
        mPusherView.setVisibility(View.GONE);
        mLivePushConfig.setPauseImg(null);
        mIsPushing = false;
        stopRecordAnimation();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手指滑动，如果美颜等操作控件已经显示则先隐藏，否则响应Activity的滑动处理
        if (liveFilterView.getVisibility() == View.VISIBLE && ev.getY() < liveFilterView.getLLParentTop()) {
            liveFilterView.setVisibility(View.GONE);
            return true;
        }
        if (liveBeautyView.getVisibility() == View.VISIBLE && ev.getY() < liveBeautyView.getLLParentTop()) {
            liveBeautyView.setVisibility(View.GONE);
            return true;
        }
        if (liveAudioControlView.getVisibility() == View.VISIBLE && ev.getY() < liveAudioControlView.getLLParentTop()) {
            liveAudioControlView.setVisibility(View.GONE);
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * startTimer is inherited. The record ball fades its alpha from 1 to 0 to 1 every second and
     * repeats until stopRecordAnimation cancels it.
     */
    private void startRecordAnimation() {
        startTimer();
        mObjAnim = ObjectAnimator.ofFloat(mRecordBall, "alpha", 1.f, 0.f, 1.f);
        mObjAnim.setDuration(1000);
        mObjAnim.setRepeatCount(ValueAnimator.INFINITE);
        mObjAnim.start();
    }

    private void stopRecordAnimation() {
        if (null != mObjAnim) {
            mObjAnim.cancel();
        }
        // stopTimer pairs with the startTimer call in startRecordAnimation.
        stopTimer();
    }

    @Override
    protected void onBroadcasterTimeUpdate(long time) {
        super.onBroadcasterTimeUpdate(time);
        // The label is left alone while the swipe controller reports movement; the next update
        // after the swipe ends shows the current value.
        if (!mTCSwipeAnimationController.isMoving())
            mBroadcastTime.setText(TCUtils.formattedTime(time));
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through to the base class handler.
        int id = v.getId();
        switch (id) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.filter_btn:
                liveFilterView.setVisibility(liveFilterView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.skin_btn:
                liveBeautyView.setVisibility(liveBeautyView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.screen_btn:
                // This flips between portrait and landscape based on the current configuration;
                // any other orientation value leaves the request unchanged.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//切换为横屏
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//切换为竖屏
                }
                break;
            case R.id.btn_log:
                showLog();
                break;
            case R.id.switch_cam:
                if (mLivePusher != null) {
                    mLivePusher.switchCamera();
                }
                break;
            case R.id.tv_invite:
                // The whole room bean goes out as the data extra, so it is null if the room
                // details have not loaded.
                Intent intent = new Intent(this, InviteActivity.class);
                intent.putExtra("data", liveRoomBean);
                startActivity(intent);
                break;
            case R.id.btn_audio_ctrl:
                liveAudioControlView.setVisibility(liveAudioControlView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            default:
                super.onClick(v);
        }
    }


    @Override
    public void onBackPressed() {
        // startPre shows the pre-time label and startPublish hides it. Leaving while it is visible
        // stops the preview and closes without a server call; once live, leaving needs the
        // dialog's confirmation and the room-stop request.
        if (tvPreTime.getVisibility() == View.VISIBLE) {
            stopPublish();
            finish();
        } else {
            new Dialog2Btn(this).setInfo(0, 0, "一经撤销直播间预约，您的直播间信息将被消除重设。")
                    .setLeftText("我再想想").setRightText("确定撤销")
                    .setOnOperateListener(new Dialog2Btn.OnOperateListener() {
                        @Override
                        public void operate(int type, String content, String extra) {
                            // Only type 2 leads to roomStop; any other type does nothing here and
                            // the broadcast continues.
                            if (type == 2) {
                                //撤销直播预约
                                roomStop();
                            }
                        }
                    }).show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The push orientation is recomputed from the display rotation after each configuration
        // change the activity receives.
        setRotationForActivity();
    }

    /* 错误消息*/
    @Override
    protected void showErrorAndQuit(int errorCode, String errorMsg) {
        // The record animation and timer are stopped before the base class reports the error and
        // quits.
        stopRecordAnimation();
        super.showErrorAndQuit(errorCode, errorMsg);
    }

    /**
     * 显示或者隐藏log信息浮层
     */
    private void showLog() {
        // Each call flips the log overlay and the button icon between on and off.
        mShowLog = !mShowLog;

        if (null != mPusherView) {
            mPusherView.showLog(mShowLog);
        }

        ImageView logButton = findViewById(R.id.btn_log);
        if (null != logButton) {
            if (mShowLog) {
                logButton.setBackgroundResource(R.drawable.icon_log_on);
            } else {
                logButton.setBackgroundResource(R.drawable.icon_log_off);
            }
        }
    }

    @Override
    protected void handleMemberJoinMsg(TCSimpleUserInfo userinfo) {
        super.handleMemberJoinMsg(userinfo);
        // This shows mCurrentMemberCount as it stands after the base handler has processed the
        // join.
        mMemberCount.setText(String.format(Locale.CHINA, "%d", mCurrentMemberCount));
    }

    @Override
    protected void handleMemberQuitMsg(TCSimpleUserInfo userinfo) {
        super.handleMemberQuitMsg(userinfo);
        // The count is refreshed the same way after the base handler has processed the quit.
        mMemberCount.setText(String.format(Locale.CHINA, "%d", mCurrentMemberCount));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied entry quits with error code -1314. An empty result array passes the loop and
        // goes on to the same checkPreTime choice used after the room details load.
        if (requestCode == 100) {
            for (int ret : grantResults) {
                if (PackageManager.PERMISSION_GRANTED != ret) {
                    showErrorAndQuit(-1314, "获取权限失败");
                    return;
                }
            }
            if (checkPreTime()) {
                startPublish();
            } else {
                startPre();
            }
        }
    }

    /**
     * Maps the display rotation to the pusher's home orientation, re-applies the config, restarts
     * the camera preview and lets the three panels re-lay out. Rotation values 0, 1, 2 and 3 give
     * 1, 0, 3 and 2, and any other value falls back to 1; for example, a display at rotation 1
     * sets home orientation 0.
     */
    private void setRotationForActivity() {
        //获取当前屏幕旋转角度
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int orientation;
        switch (rotation) {
            case 0://竖屏
                orientation = 1;
                break;
            case 2:
                orientation = 3;
                break;
            case 1:
                orientation = 0;
                break;
            case 3:
                orientation = 2;
                break;
            default:
                orientation = 1;
                break;
        }

        // Render rotation is reset to 0 each time, so the change is carried only by the home
        // orientation set below.
        mLivePusher.setRenderRotation(0);

        mLivePushConfig.setHomeOrientation(orientation);
        mLivePusher.setConfig(mLivePushConfig);
        // The preview is stopped and restarted so the camera preview picks up the updated config.
        mLivePusher.stopCameraPreview(true);
        mLivePusher.startCameraPreview(mPusherView);
        if (liveFilterView != null)
            liveFilterView.changeOrientation();
        if (liveBeautyView != null)
            liveBeautyView.changeOrientation();
        if (liveAudioControlView != null) {
            liveAudioControlView.changeOrientation();
        }
    }

    /**
     * Asks the server to stop the room. Only on success are the push stopped and the activity
     * finished; a failure just dismisses the loader and leaves the broadcast running.
     */
    private void roomStop() {
        showLoadingDialog();
        RetrofitService.getTeacherSystemService().roomStop(liveCode, getToken())
                .compose(new ThreadTransformer<>())
                .subscribe(new ConsumerOnNext<>(this, result -> {
                    dismissLoadingDialog();
                    stopPublish();
                    finish();
                }), new ConsumerThrowable(this, throwable -> {
                    dismissLoadingDialog();
                }));

    }

    /**
     * Fetches the room by liveCode. On success it stores the bean, fills the anchor header, then
     * chooses between a live push and the waiting preview. On failure it only dismisses the
     * loader, leaving liveRoomBean null and no push started.
     */
    private void roomDetial() {
        showLoadingDialog();
        RetrofitService.getTeacherSystemService().roomDetail(liveCode, getToken())
                .compose(new ThreadTransformer<>())
                .subscribe(new ConsumerOnNext<LiveRoomBean>(this, result -> {
                    dismissLoadingDialog();
                    liveRoomBean = result;
                    initData();
                    if (checkPreTime()) {
                        startPublish();
                    } else {
                        startPre();
                    }
                }), new ConsumerThrowable(this, throwable -> {
                    dismissLoadingDialog();
                }));
    }

    /**
     * Returns true when the start time has been reached or passed, or when it cannot be parsed.
     * False means the start is still ahead and startPre must wait; for example, a start one hour
     * away compares greater than now and gives false.
     */
    private boolean checkPreTime() {
        try {
            String start_time = null;
            if (liveRoomBean != null) {
                start_time = liveRoomBean.getStart_time();
            }
            // The format is created on first use and shared with startPre.
            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            }
            // Parsing has minute precision, so a start time in the current minute parses to that
            // minute's start, compares as earlier than now, and already counts as reached.
            return dateFormat.parse(start_time).compareTo(new Date()) <= 0;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Reads the anchor profile cached in preferences under liveInfo, which is a Base64 string of a
     * serialized TeacherItemBean. It shows the avatar and name and copies both into liveRoomBean,
     * so it must run after liveRoomBean is set. With no cached value it returns early and the
     * header keeps its defaults.
     */
    private void initData() {
        try {
            String data = (String) getFromSp("liveInfo", "");
            if (TextUtils.isEmpty(data)) {
                return;
            }
            // NO_WRAP decodes a Base64 string written without line breaks.
            ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP));/*读取字节数组*/
            ObjectInputStream ois = new ObjectInputStream(bais);
            TeacherItemBean bean = (TeacherItemBean) ois.readObject();
            Glide.with(this).load(bean.getImage()).circleCrop().placeholder(R.drawable.default_portrait)
                    .into(mHeadIcon);
            liveRoomBean.setAnchorName(bean.getName());
            liveRoomBean.setAnchorHeadImage(bean.getImage());
            tvLiveAnchor.setText(StringUtils.null2Length0(bean.getName()));
            tvLiveTitle.setText(StringUtils.null2Length0(liveRoomBean.getTitle()));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors are swallowed, so without a successful IM-member response no chat socket is opened.
     */
    private void imMember() {
        RetrofitService.getTeacherSystemService().imMember(getToken())
                .compose(new ThreadTransformer<>())
                .subscribe(new ConsumerOnNext<ImMemberBean>(this, result -> {
                    imMemberBean = result;
                    createWebSocketConnect(result);
                }), new ConsumerThrowable(this, throwable -> {

                }));
    }

    /**
     * The handler, URL, login text and heartbeat text are all set on the thread before start is
     * called, and incoming chat reaches handlerSocketMsg.
     */
    private void createWebSocketConnect(ImMemberBean result) {
        webSocketClientThread = new WebSocketClientThread();
        webSocketClientThread.setHandler(handlerSocketMsg);
        webSocketClientThread.setUrl(result.getIm().getUrl());
        Gson gson = new Gson();
        webSocketClientThread.loginTxt(getWSLoginTxt(result, gson));
        webSocketClientThread.heartbeatTxt(getWSHeartbeatTxt(result, gson));
        webSocketClientThread.start();
    }

    /**
     * Uses the room code from the intent, so it does not wait for the room details.
     */
    private String getWSLoginTxt(ImMemberBean result, Gson gson) {
        WebSocketSendBean sendBean = new WebSocketSendBean();
        WebSocketSendBean.MsgBean msgBean = new WebSocketSendBean.MsgBean();
        msgBean.setType("login");
        msgBean.setGroup(liveCode);
        msgBean.setOpenid(result.getOpenid());
        sendBean.setAppid(result.getIm().getAppid());
        sendBean.setMsg(msgBean);
        return gson.toJson(sendBean);
    }

    /**
     * This uses the same envelope as the login text with type ping. Both carry the room code, the
     * openid and the IM appid.
     */
    private String getWSHeartbeatTxt(ImMemberBean result, Gson gson) {
        WebSocketSendBean sendBean = new WebSocketSendBean();
        WebSocketSendBean.MsgBean msgBean = new WebSocketSendBean.MsgBean();
        msgBean.setType("ping");
        msgBean.setGroup(liveCode);
        msgBean.setOpenid(result.getOpenid());
        sendBean.setAppid(result.getIm().getAppid());
        sendBean.setMsg(msgBean);
        return gson.toJson(sendBean);
    }

    /**
     * Every negative event is toasted with its message first, then specific codes are handled.
     * Four negative codes end the push, 1103 turns hardware acceleration off, 1005 and 1006 are
     * only logged, and 1101 shows a busy-network toast; other codes get at most the toast.
     */
    @Override
    public void onPushEvent(int event, Bundle param) {
        // param is read without a null check, so every event is expected to carry a bundle.
        Log.d(TAG, "receive event: " + event + ", " + param.getString("EVT_MSG"));
        if (event < 0) {
            showToast(param.getString("EVT_MSG"));
        }

        // These four codes have already been toasted by the check above before the push is stopped
        // here.
        if (event == -1307 || event == -1313 || event == -1301 || event == -1302) {
            // 出错时结束推流
            stopPublish();
        } else if (event == 1103) {
            showToast(param.getString("EVT_MSG"));
            // 硬编码启动失败，采用软编码
            mLivePushConfig.setHardwareAcceleration(0);
            // The updated config is applied to the running pusher right away.
            mLivePusher.setConfig(mLivePushConfig);
        } else if (event == 1005) {
            Log.d(TAG, "change resolution to " + param.getInt("EVT_PARAM2") + ", bitrate to" + param.getInt("EVT_PARAM1"));
        } else if (event == 1006) {
            Log.d(TAG, "change bitrate to" + param.getInt("EVT_PARAM1"));
        } else if (event == 1101) {
            showToast("网络繁忙");
        }
    }

    /**
     * Network status updates are ignored.
     */
    @Override
    public void onNetStatus(Bundle status) {
    }

    /**
     * Registers the call-state listener through the application context's TelephonyManager and
     * starts watching the auto-rotate setting; unInitPhoneListener undoes both.
     */
    private void initListener() {
        mPhoneListener = new TXPhoneStateListener(mLivePusher);
        TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        // The observer's handler uses the main looper, so onChange and the pusher calls it makes
        // run on the UI thread.
        mActivityRotationObserver = new ActivityRotationObserver(new Handler(Looper.getMainLooper()));
        mActivityRotationObserver.startObserver();
    }

    private void unInitPhoneListener() {
        TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
        mActivityRotationObserver.stopObserver();
    }

    /**
     * 判断系统是否开启了自动旋转屏幕
     */
    public boolean isActivityCanRotation(Context context) {
        // A missing setting reads as 0, which counts as rotation off.
        int canRotation = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        return canRotation != 0;
    }

    /**
     * The class is static and holds the pusher through a WeakReference, so its registration with
     * the telephony service does not keep the pusher reachable. Once the pusher is collected,
     * call-state changes are ignored.
     */
    private static class TXPhoneStateListener extends PhoneStateListener {

        WeakReference<TXLivePusher> mPusher;

        public TXPhoneStateListener(TXLivePusher pusher) {
            mPusher = new WeakReference<TXLivePusher>(pusher);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            TXLivePusher pusher = mPusher.get();
            switch (state) {
                // An idle call state resumes the pusher; off-hook and ringing both pause it.
                case TelephonyManager.CALL_STATE_IDLE:
                    if (pusher != null) {
                        pusher.resumePusher();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (pusher != null) {
                        pusher.pausePusher();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    if (pusher != null) {
                        pusher.pausePusher();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The class is non-static so it can reach the activity's pusher, config and rotation method.
     * initListener registers it and unInitPhoneListener unregisters it.
     */
    private class ActivityRotationObserver extends ContentObserver {

        ContentResolver mResolver;

        public ActivityRotationObserver(Handler handler) {
            super(handler);
            mResolver = getContentResolver();
        }

        //屏幕旋转设置改变时调用
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // With auto-rotate on, the full orientation recomputation runs. With it off, home
            // orientation is fixed at 1 and render rotation at 0, and the config is only applied
            // while the pusher reports pushing.
            if (isActivityCanRotation(TCCameraAnchorActivity.this)) {
                setRotationForActivity();
            } else {
                mLivePushConfig.setHomeOrientation(1);
                mLivePusher.setRenderRotation(0);
                if (mLivePusher.isPushing()) {
                    mLivePusher.setConfig(mLivePushConfig);
                }
            }
        }

        public void startObserver() {
            // This watches the accelerometer-rotation setting URI itself and not its descendants;
            // onChange is delivered on the handler passed to the constructor.
            mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        public void stopObserver() {
            mResolver.unregisterContentObserver(this);
        }
    }
}
