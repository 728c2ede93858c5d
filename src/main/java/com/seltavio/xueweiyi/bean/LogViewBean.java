/*
 * Holds a single day's view count: the day string as received and its number of views, which
 * defaults to zero when unset.
 */
package com.seltavio.xueweiyi.bean;

//浏览量
public class LogViewBean {
    /*浏览日期*/
    private String day;
    /*浏览量*/
    private int nums;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }
}
