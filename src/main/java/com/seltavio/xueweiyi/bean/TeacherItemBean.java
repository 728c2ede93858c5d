/*
 * Gson model of a teacher: id, name, mobile number, image, account user name and a numeric gender
 * code.
 */
package com.seltavio.xueweiyi.bean;

import java.io.Serializable;

/**
 * 讲师。gender: 1 男, 2 女. Stored Java-serialized under "liveInfo", so it stays Serializable.
 */
public class TeacherItemBean implements Serializable {
    /**
     * PersonCenterFragment reads the stored form back with ObjectInputStream, which fails if this
     * value has changed since the data was written.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String mobile;
    private String image;
    private String user_name;
    private int gender;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getImage() {
        return image;
    }

    public String getUser_name() {
        return user_name;
    }

    public int getGender() {
        return gender;
    }
}
