/*
 * Gson model of the login reply: the token string and the is_manage flag.
 */
package com.seltavio.xueweiyi.bean;

/**
 * 登录返回
 */
public class LoginResultBean {
    private String token;
    private boolean is_manage;

    public String getToken() {
        return token;
    }

    public boolean isIs_manage() {
        return is_manage;
    }
}
