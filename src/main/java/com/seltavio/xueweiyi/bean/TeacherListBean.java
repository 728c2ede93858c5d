/*
 * Holds a page of TeacherItemBean entries, with the paging fields is_over, next_id and total
 * inherited from BaseListBean.
 */
package com.seltavio.xueweiyi.bean;

import java.util.List;

/**
 * 教师
 */
public class TeacherListBean extends BaseListBean {

    private List<TeacherItemBean> list;

    public List<TeacherItemBean> getList() {
        return list;
    }

    public void setList(List<TeacherItemBean> list) {
        this.list = list;
    }
}
