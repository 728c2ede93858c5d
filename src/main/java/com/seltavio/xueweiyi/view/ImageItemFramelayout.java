/*
 * Forces a square size based on the screen width, ignoring the size the parent offers. When either
 * screen dimension reads as zero, it falls back to normal measuring.
 */
package com.seltavio.xueweiyi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

/**
 * 为实现图片查询集锦 TAB 中的 item 高度和宽度一致
 */
public class ImageItemFramelayout extends FrameLayout {
    public ImageItemFramelayout(@NonNull Context context) {
        super(context);
    }

    public ImageItemFramelayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageItemFramelayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int screenHeight = ScreenUtils.getScreenHeight();
        int screenWidth = ScreenUtils.getScreenWidth();
        if (screenHeight != 0 && screenWidth != 0) {
            int width; //宽度是和可视区域宽度的11/34
            // Integer division runs before the multiply, so the result is rounded down. For
            // example, with a 1080 px screen and 54 dp equal to 162 px: 918 / 34 = 27, and 27 * 11
            // = 297 px.
            width = ((screenWidth - SizeUtils.dp2px(54)) / 34) * 11;
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            // The height spec reuses the width, which keeps the item square.
            int widthHeightSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            super.onMeasure(widthSpec, widthHeightSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }
}
