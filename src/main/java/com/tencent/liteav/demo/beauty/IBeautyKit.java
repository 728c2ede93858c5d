package com.tencent.liteav.demo.beauty;

import android.graphics.Bitmap;

/**
 * What the beauty and filter panels drive: the pusher's beauty style, levels and filter.
 */
public interface IBeautyKit {
    void setBeautyStyle(int beautyStyle);

    void setBeautyLevel(int beautyLevel);

    void setWhitenessLevel(int whitenessLevel);

    void setRuddyLevel(int ruddyLevel);

    /**
     * Filter strength, 0 to 10.
     */
    void setSpecialRatio(int ratio);

    /**
     * A null bitmap means no filter; index is its position in the filter list.
     */
    void setFilter(Bitmap filterImage, int index);
}
