package com.tencent.liteav.demo.beauty.bean;

/**
 * One icon and title in a sound effect picker.
 */
public class SoundDataBean {
    private int icon;
    private String text;

    public SoundDataBean(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
