/*
 * Gson model of one past-live row; PastLiveItemAdapter shows image as the cover and the other two
 * fields as text.
 */
package com.seltavio.xueweiyi.bean;

/**
 * 往期直播条目
 */
public class PastLiveItemBean {
    private String image;
    private String title;
    private String start_time;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getStart_time() {
        return start_time;
    }
}
