/*
 * Holds pages of ImageItemBean results with the same is_over, next_id and total paging fields as
 * BaseListBean. These fields are declared here directly rather than inherited, so code that takes
 * a BaseListBean cannot accept this type. The nested ListBean has no members.
 */
package com.seltavio.xueweiyi.bean;

import java.util.List;

public class ImageListBean {

    private boolean is_over;
    private int next_id;
    private int total;
    private List<ImageItemBean> list;

    public boolean isIs_over() {
        return is_over;
    }

    public void setIs_over(boolean is_over) {
        this.is_over = is_over;
    }

    public int getNext_id() {
        return next_id;
    }

    public void setNext_id(int next_id) {
        this.next_id = next_id;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ImageItemBean> getList() {
        return list;
    }

    public void setList(List<ImageItemBean> list) {
        this.list = list;
    }

    public static class ListBean {
    }
}
