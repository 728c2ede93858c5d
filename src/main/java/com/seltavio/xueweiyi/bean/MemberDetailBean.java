/*
 * Gson model of one student's detail: name, mobile number, VIP time string, and the student's tags
 * as two parallel lists.
 */
package com.seltavio.xueweiyi.bean;

import java.util.List;

/**
 * 学生详情。tag_ids and tags pair up by index.
 */
public class MemberDetailBean {
    private String name;
    private String mobile;
    private String vip_time;
    /**
     * Both lists must therefore keep the same length and order.
     */
    private List<Integer> tag_ids;
    private List<String> tags;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getVip_time() {
        return vip_time;
    }

    public List<Integer> getTag_ids() {
        return tag_ids;
    }

    public List<String> getTags() {
        return tags;
    }
}
