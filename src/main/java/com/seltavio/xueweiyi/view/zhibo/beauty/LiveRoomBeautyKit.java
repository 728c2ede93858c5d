package com.seltavio.xueweiyi.view.zhibo.beauty;

import android.graphics.Bitmap;

import com.tencent.liteav.demo.beauty.IBeautyKit;
import com.tencent.rtmp.TXLivePusher;

/**
 * Hands the beauty and filter panels' choices to the pusher. The pusher takes style and the three
 * levels in one call, so the last values are kept here.
 */
public class LiveRoomBeautyKit implements IBeautyKit {

    private TXLivePusher mLivePusher;
    private int mBeautyStyle;
    private int mBeautyLevel;
    private int mWhitenessLevel;
    private int mRuddyLevel;

    public LiveRoomBeautyKit(TXLivePusher livePusher) {
        mLivePusher = livePusher;
    }

    @Override
    public void setBeautyStyle(int beautyStyle) {
        mBeautyStyle = beautyStyle;
        applyBeauty();
    }

    @Override
    public void setBeautyLevel(int beautyLevel) {
        mBeautyLevel = beautyLevel;
        applyBeauty();
    }

    @Override
    public void setWhitenessLevel(int whitenessLevel) {
        mWhitenessLevel = whitenessLevel;
        applyBeauty();
    }

    @Override
    public void setRuddyLevel(int ruddyLevel) {
        mRuddyLevel = ruddyLevel;
        applyBeauty();
    }

    @Override
    public void setSpecialRatio(int ratio) {
        // The panel's 0 to 10 becomes the pusher's 0 to 1.
        mLivePusher.setSpecialRatio(ratio / 10.0f);
    }

    @Override
    public void setFilter(Bitmap filterImage, int index) {
        mLivePusher.setFilter(filterImage);
    }

    private void applyBeauty() {
        mLivePusher.setBeautyFilter(mBeautyStyle, mBeautyLevel, mWhitenessLevel, mRuddyLevel);
    }
}
