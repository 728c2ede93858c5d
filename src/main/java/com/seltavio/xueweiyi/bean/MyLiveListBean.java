/*
 * Holds a page of PastLiveItemBean past broadcasts, with is_over, next_id and total inherited from
 * BaseListBean.
 */
package com.seltavio.xueweiyi.bean;

import java.util.List;

/**
 * 往期直播页面
 */
public class MyLiveListBean extends BaseListBean{

    private List<PastLiveItemBean> list;

    public List<PastLiveItemBean> getList() {
        return list;
    }

    public void setList(List<PastLiveItemBean> list) {
        this.list = list;
    }
}
