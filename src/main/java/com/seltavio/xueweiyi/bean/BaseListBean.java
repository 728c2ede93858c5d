/*
 * Holds the paging fields shared by list responses: whether the list is finished, the id to
 * request next and the total count. Subclasses add the typed list itself.
 */
package com.seltavio.xueweiyi.bean;

public class BaseListBean {
     protected boolean is_over;
     protected int next_id;
     protected int total;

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
}
