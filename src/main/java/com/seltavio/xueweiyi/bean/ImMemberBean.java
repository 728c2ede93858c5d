/*
 * Gson reads this from JSON shaped {"openid":..., "im":{"url":..., "appid":...}}; all fields are
 * read-only through getters.
 */
package com.seltavio.xueweiyi.bean;

/**
 * 直播聊天的登录信息：openid and the chat socket's url and appid.
 */
public class ImMemberBean {
    private String openid;
    private ImBean im;

    public String getOpenid() {
        return openid;
    }

    public ImBean getIm() {
        return im;
    }

    public static class ImBean {
        private String url;
        private String appid;

        public String getUrl() {
            return url;
        }

        public String getAppid() {
            return appid;
        }
    }
}
