/*
 * Shows the live room handed in as the "data" extra, with its cover, title, start time and room
 * code, and copies that code to the clipboard. Only the back and copy buttons act.
 */
package com.seltavio.xueweiyi.zhibo.anchor;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.seltavio.xueweiyi.R;
import com.seltavio.xueweiyi.base.BaseActivity;
import com.seltavio.xueweiyi.bean.LiveRoomBean;

/**
 * 邀请: shows the room passed as "data" and copies its code to the clipboard for sharing.
 */
public class InviteActivity extends BaseActivity implements View.OnClickListener {

    private LiveRoomBean liveRoomBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_copy).setOnClickListener(this);
        // Without the extra, the views keep their layout text and the copy button does nothing,
        // since onClick checks the same field.
        liveRoomBean = (LiveRoomBean) getIntent().getSerializableExtra("data");
        if (liveRoomBean != null) {
            // The cover is cropped to fill its view; no placeholder is set.
            Glide.with(this).load(liveRoomBean.getImage()).centerCrop()
                    .into((ImageView) findViewById(R.id.iv_cover));
            ((TextView) findViewById(R.id.tv_live_title)).setText(StringUtils.null2Length0(liveRoomBean.getTitle()));
            ((TextView) findViewById(R.id.tv_start_time)).setText("开播时间：" + StringUtils.null2Length0(liveRoomBean.getStart_time()));
            ((TextView) findViewById(R.id.tv_code)).setText("房间号：" + StringUtils.null2Length0(liveRoomBean.getCode()));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_copy:
                if (liveRoomBean == null) {
                    return;
                }
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Only the bare code is copied, without the 房间号： prefix shown on screen; a null
                // code copies an empty string.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("Code", StringUtils.null2Length0(liveRoomBean.getCode())));
                showToast("复制成功");
                break;
        }
    }
}
