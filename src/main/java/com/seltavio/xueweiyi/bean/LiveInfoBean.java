/*
 * Pairs the teacher with the shop organisation for a live session's details; both references start
 * null and change only through their setters.
 */
package com.seltavio.xueweiyi.bean;

/**
 * 下播详情
 */
public class LiveInfoBean {
    private TeacherItemBean teacher;
    private OrganizationInfoBean shop;

    public TeacherItemBean getTeacher() {
        return teacher;
    }

    public void setTeacher(TeacherItemBean teacher) {
        this.teacher = teacher;
    }

    public OrganizationInfoBean getShop() {
        return shop;
    }

    public void setShop(OrganizationInfoBean shop) {
        this.shop = shop;
    }
}
