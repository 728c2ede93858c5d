package com.tencent.liteav.demo.beauty.adapter;

import android.content.Context;

/**
 * Lists the beauty items (美颜, 美白, 红润) as FilterIconTextAdapter lists the filters: icon and
 * title, the highlighted item tracked by its position.
 */
public class BeautyIconTextAdapter extends FilterIconTextAdapter {

    public BeautyIconTextAdapter(Context context) {
        super(context);
    }
}
