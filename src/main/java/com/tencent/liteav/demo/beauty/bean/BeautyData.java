package com.tencent.liteav.demo.beauty.bean;

/**
 * One icon and title in a beauty or filter picker.
 */
public class BeautyData {
    public int icon;
    public String text;

    public BeautyData(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }
}
