/*
 * Shared base for the anchor screen. initView binds the known buttons to this activity's onClick
 * and sets up a white-text chat list, to which notifyMsg appends lines. Member joins and quits
 * move a counter that never goes below zero. startTimer and stopTimer drive a main-thread runnable
 * that reports whole seconds to onBroadcasterTimeUpdate, and onDestroy stops it. Subclasses
 * override onClick and the time callback.
 */
package com.seltavio.xueweiyi.zhibo.anchor;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.seltavio.xueweiyi.R;
import com.seltavio.xueweiyi.base.BaseActivity;
import com.seltavio.xueweiyi.zhibo.msg.TCChatEntity;
import com.seltavio.xueweiyi.zhibo.msg.TCSimpleUserInfo;

/**
 * Base of the anchor screen: joins the screen's buttons to onClick, keeps the chat list and the
 * member count, and ticks onBroadcasterTimeUpdate once a second while the timer runs.
 */
public class TCBaseAnchorActivity extends BaseActivity implements View.OnClickListener {

    protected Handler mMainHandler;
    protected TCSwipeAnimationController mTCSwipeAnimationController;
    protected long mCurrentMemberCount = 0;

    private ListView mListViewMsg;
    private ArrayAdapter<String> mChatMsgAdapter;
    private long mStartPushTime;

    private final Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // Time is measured from mStartPushTime rather than counted per tick, so late
            // deliveries do not add up; for example, a run 3400 ms after the start reports 3.
            onBroadcasterTimeUpdate((SystemClock.elapsedRealtime() - mStartPushTime) / 1000);
            // Reposting itself keeps the tick going until stopTimer removes it.
            mMainHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainHandler = new Handler(Looper.getMainLooper());
        // When a subclass calls super before setting its layout, this runs with no views present.
        // The null checks below then skip every view, and the subclass calls initView again.
        initView();
    }

    /**
     * Subclasses set the content view first and then call this.
     */
    protected void initView() {
        int[] ids = {R.id.iv_close, R.id.filter_btn, R.id.skin_btn, R.id.screen_btn, R.id.btn_log,
                R.id.switch_cam, R.id.tv_invite, R.id.btn_audio_ctrl};
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
        mListViewMsg = findViewById(R.id.im_msg_listview);
        if (mListViewMsg != null) {
            mChatMsgAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView textView = (TextView) super.getView(position, convertView, parent);
                    // Each simple_list_item_1 row is recoloured white on every bind.
                    textView.setTextColor(Color.WHITE);
                    return textView;
                }
            };
            mListViewMsg.setAdapter(mChatMsgAdapter);
        }
        // A new controller is made on each call, so a second call replaces the first.
        mTCSwipeAnimationController = new TCSwipeAnimationController();
    }

    @Override
    public void onClick(View v) {
    }

    protected void startTimer() {
        // Clearing any queued tick first keeps a second start from running two loops at once.
        stopTimer();
        mStartPushTime = SystemClock.elapsedRealtime();
        mMainHandler.postDelayed(mTimerRunnable, 1000);
    }

    protected void stopTimer() {
        // The handler exists only after onCreate, so a stop before then does nothing.
        if (mMainHandler != null) {
            mMainHandler.removeCallbacks(mTimerRunnable);
        }
    }

    /**
     * @param time seconds since startTimer
     */
    protected void onBroadcasterTimeUpdate(long time) {
    }

    /**
     * Adds "<sender> <content>" to the chat list and scrolls to it.
     */
    protected void notifyMsg(TCChatEntity entity) {
        if (mChatMsgAdapter == null) {
            return;
        }
        mChatMsgAdapter.add(StringUtils.null2Length0(entity.getSenderName()) + " "
                + StringUtils.null2Length0(entity.getContent()));
        // Selecting the last row scrolls the list to the newest line.
        mListViewMsg.setSelection(mChatMsgAdapter.getCount() - 1);
    }

    protected void handleMemberJoinMsg(TCSimpleUserInfo userInfo) {
        mCurrentMemberCount++;
    }

    protected void handleMemberQuitMsg(TCSimpleUserInfo userInfo) {
        if (mCurrentMemberCount > 0) {
            mCurrentMemberCount--;
        }
    }

    protected void showErrorAndQuit(int errorCode, String errorMsg) {
        showToast(errorMsg);
        finish();
    }

    @Override
    protected void onDestroy() {
        stopTimer();
        super.onDestroy();
    }
}
