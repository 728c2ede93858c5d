// Stand-in for Tencent LiteAV's TXLivePushConfig (the SDK cannot run here): keeps the push settings it is given.
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePushConfig {

    private Bitmap pauseImg;
    private int homeOrientation = 1;
    private int hardwareAcceleration = 2;

    public void setPauseImg(Bitmap pauseImg) {
        this.pauseImg = pauseImg;
    }

    /** 0 right, 1 down (portrait), 2 left, 3 up: where the home button is. */
    public void setHomeOrientation(int homeOrientation) {
        this.homeOrientation = homeOrientation;
    }

    /** 0 software, 1 hardware, 2 automatic encoding. */
    public void setHardwareAcceleration(int hardwareAcceleration) {
        this.hardwareAcceleration = hardwareAcceleration;
    }
}
