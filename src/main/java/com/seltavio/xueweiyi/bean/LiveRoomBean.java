/*
 * Gson model of one live room; it is read-only except for the two anchor fields the client sets
 * after parsing.
 */
package com.seltavio.xueweiyi.bean;

import java.io.Serializable;

/**
 * 直播间。status: 0 booked, 1 or 2 live; type: 1 public, 2 paid; start_time "yyyy-MM-dd HH:mm".
 * anchorName and anchorHeadImage are filled in by the client. Passed as an intent extra, so it
 * stays Serializable.
 */
public class LiveRoomBean implements Serializable {
    /**
     * Kept fixed, because Java serialization compares this value when reading and rejects data
     * written under another value.
     */
    private static final long serialVersionUID = 1L;

    private String code;
    private int status;
    private int type;
    private String image;
    private String title;
    private String description;
    private String content;
    /**
     * Kept as the raw string; this class does no date parsing.
     */
    private String start_time;
    private String push_url;
    /**
     * Not filled by the reply JSON, so these stay null until setAnchorName and setAnchorHeadImage
     * are called.
     */
    private String anchorName;
    private String anchorHeadImage;

    public String getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getPush_url() {
        return push_url;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getAnchorHeadImage() {
        return anchorHeadImage;
    }

    public void setAnchorHeadImage(String anchorHeadImage) {
        this.anchorHeadImage = anchorHeadImage;
    }
}
