/*
 * Gson model that holds only the room code returned by the pre-start check.
 */
package com.seltavio.xueweiyi.bean;

/**
 * 开播前检查，code为未开始的直播间
 */
public class RoomCreatePreBean {
    private String code;

    public String getCode() {
        return code;
    }
}
