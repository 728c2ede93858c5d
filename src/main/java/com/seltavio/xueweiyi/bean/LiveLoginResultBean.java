/*
 * Adds the teacher and shop organisation pair, the same two objects LiveInfoBean holds, to
 * everything LoginResultBean carries, so one response holds both.
 */
package com.seltavio.xueweiyi.bean;

/**
 * 上播返回
 */
public class LiveLoginResultBean extends LoginResultBean {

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
