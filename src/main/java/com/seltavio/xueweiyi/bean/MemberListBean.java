/*
 * Holds a page of StudentItemBean members; paging state comes from BaseListBean, and the list
 * stays null until set.
 */
package com.seltavio.xueweiyi.bean;

import java.util.List;

/**
 * 成员列表
 */
public class MemberListBean extends BaseListBean {

    private List<StudentItemBean> list;

    public List<StudentItemBean> getList() {
        return list;
    }

    public void setList(List<StudentItemBean> list) {
        this.list = list;
    }
}
