/*
 * Callback that reports a clicked picker item and its list position.
 */
package com.tencent.liteav.demo.beauty;

import com.tencent.liteav.demo.beauty.bean.BeautyData;

public interface OnItemClickListener {
    void onItemClick(BeautyData data, int position);
}
