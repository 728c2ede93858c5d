/*
 * Carries the configuration lists from one response: courses as CourseBean entries, with grades
 * and regions sharing the ConfigItemBean type. Each list starts null until it is assigned, so
 * callers must check for null before iterating.
 */
package com.seltavio.xueweiyi.bean;

import java.util.List;

/**
 * 配置信息
 */
public class ConfigListBean {
    private List<CourseBean> courses;//课程列表
    private List<ConfigItemBean> groups;//年级列表
    private List<ConfigItemBean> froms;//所在区域列表

    public List<CourseBean> getCourses() {
        return courses;
    }

    public void setCourses(List<CourseBean> courses) {
        this.courses = courses;
    }

    public List<ConfigItemBean> getGroups() {
        return groups;
    }

    public void setGroups(List<ConfigItemBean> groups) {
        this.groups = groups;
    }

    public List<ConfigItemBean> getFroms() {
        return froms;
    }

    public void setFroms(List<ConfigItemBean> froms) {
        this.froms = froms;
    }
}
