// Stand-in for Tencent LiteAV's TXCloudVideoView (the SDK cannot run here): the FrameLayout the camera
// preview goes into, with a log overlay that TXLivePusher writes its state lines to.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TXCloudVideoView extends FrameLayout {

    private final TextView logView;
    private boolean paused;
    private boolean destroyed;

    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        logView = new TextView(context);
        logView.setTextColor(Color.WHITE);
        logView.setTextSize(10);
        logView.setVisibility(GONE);
        addView(logView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Margins of the log overlay, in dp. */
    public void setLogMargin(float leftMargin, float rightMargin, float topMargin, float bottomMargin) {
        float density = getResources().getDisplayMetrics().density;
        LayoutParams params = (LayoutParams) logView.getLayoutParams();
        params.setMargins((int) (leftMargin * density), (int) (topMargin * density),
                (int) (rightMargin * density), (int) (bottomMargin * density));
        logView.setLayoutParams(params);
    }

    public void showLog(boolean show) {
        logView.setVisibility(show ? VISIBLE : GONE);
        logView.bringToFront();
    }

    /** Adds a line to the log overlay. */
    public void appendLog(String line) {
        logView.append(logView.length() == 0 ? line : "\n" + line);
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        destroyed = true;
    }
}
