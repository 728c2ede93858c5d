/*
 * Builds an outgoing chat-socket message through setters only; the fields are read by name when it
 * is turned into JSON.
 */
package com.seltavio.xueweiyi.zhibo.msg;

/**
 * Login and heartbeat message to the chat socket: {"appid", "msg":{"type", "group", "openid"}}.
 */
public class WebSocketSendBean {
    private String appid;
    private MsgBean msg;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    /**
     * Nested under "msg"; a field left unset stays null.
     */
    public static class MsgBean {
        private String type;
        private String group;
        private String openid;

        public void setType(String type) {
            this.type = type;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }
    }
}
