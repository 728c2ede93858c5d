/*
 * Gson model that holds only the account user name created for the new teacher.
 */
package com.seltavio.xueweiyi.bean;

/**
 * 新增讲师返回的账号
 */
public class TeacherAddBean {
    private String user_name;

    public String getUser_name() {
        return user_name;
    }
}
