package com.tencent.liteav.demo.beauty;

import android.graphics.Bitmap;

/**
 * The values last chosen in the beauty and filter panels.
 */
public class BeautyParams {
    public int mBeautyStyle;
    public int mBeautyLevel;
    public int mWhiteLevel;
    public int mRuddyLevel;
    public Bitmap mFilterBmp;
    public int mFilterIndex;
}
