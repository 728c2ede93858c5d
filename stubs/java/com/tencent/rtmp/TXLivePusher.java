// Stand-in for Tencent LiteAV's TXLivePusher (the SDK cannot run here): a plain stand-in for the camera and
// the push. It keeps what it is given (config, listener, preview view, camera, beauty, filter, audio effects).
// Pushing needs the SDK's licence server, which no stand-in can reach: startPusher always refuses with the
// SDK's licence error -5 and pushes nothing.
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {

    /** The SDK's "licence check failed" return code of startPusher. */
    private static final int LICENCE_ERROR = -5;

    private final Context context;
    private TXLivePushConfig config;
    private ITXLivePushListener pushListener;
    private TXCloudVideoView previewView;
    private boolean previewing;
    private boolean frontCamera = true;
    private int renderRotation;
    private String pushUrl;
    private boolean paused;
    private boolean bgmPaused;
    private int beautyStyle;
    private int beautyLevel;
    private int whitenessLevel;
    private int ruddyLevel;
    private Bitmap filterBitmap;
    private float specialRatio;
    private int reverbType;
    private int voiceChangerType;

    public TXLivePusher(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public void setPushListener(ITXLivePushListener listener) {
        pushListener = listener;
    }

    public int startCameraPreview(TXCloudVideoView view) {
        previewView = view;
        previewing = true;
        log("camera preview on (" + (frontCamera ? "front" : "back") + ")");
        return 0;
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        if (previewing) {
            log("camera preview off");
        }
        previewing = false;
        if (clearLastFrame) {
            previewView = null;
        }
    }

    /** Always refused: the licence cannot be verified here. */
    public int startPusher(String url) {
        pushUrl = url;
        log("push to " + url + " refused: licence error " + LICENCE_ERROR);
        return LICENCE_ERROR;
    }

    public void stopPusher() {
        paused = false;
    }

    public void pausePusher() {
        paused = true;
    }

    public void resumePusher() {
        paused = false;
    }

    public boolean isPushing() {
        return false;
    }

    public void pauseBGM() {
        bgmPaused = true;
    }

    public void resumeBGM() {
        bgmPaused = false;
    }

    public void stopBGM() {
        bgmPaused = false;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
        log("camera " + (frontCamera ? "front" : "back"));
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    public boolean setBeautyFilter(int style, int beautyLevel, int whitenessLevel, int ruddyLevel) {
        this.beautyStyle = style;
        this.beautyLevel = beautyLevel;
        this.whitenessLevel = whitenessLevel;
        this.ruddyLevel = ruddyLevel;
        return true;
    }

    public void setFilter(Bitmap bitmap) {
        filterBitmap = bitmap;
    }

    /** Filter strength, 0 to 1. */
    public void setSpecialRatio(float ratio) {
        specialRatio = ratio;
    }

    public void setReverb(int reverbType) {
        this.reverbType = reverbType;
    }

    public void setVoiceChangerType(int voiceChangerType) {
        this.voiceChangerType = voiceChangerType;
    }

    private void log(String line) {
        if (previewView != null) {
            previewView.appendLog(line);
        }
    }
}
