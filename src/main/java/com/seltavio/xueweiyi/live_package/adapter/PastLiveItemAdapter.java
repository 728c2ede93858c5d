/*
 * BaseQuickAdapter for past lives: each PastLiveItemBean fills one row, with its image loaded by
 * Glide into iv_cover and its title and start time set as text.
 */
package com.seltavio.xueweiyi.live_package.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltavio.xueweiyi.R;
import com.seltavio.xueweiyi.bean.PastLiveItemBean;

import java.util.List;

/**
 * One layout_past_live_item row per past live: cover, title and start time.
 */
public class PastLiveItemAdapter extends BaseQuickAdapter<PastLiveItemBean, BaseViewHolder> {
    public PastLiveItemAdapter(List<PastLiveItemBean> data) {
        super(R.layout.layout_past_live_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, PastLiveItemBean item) {
        // mContext comes from BaseQuickAdapter; centerCrop fills the cover view and trims whatever
        // overflows.
        Glide.with(mContext)
                .load(item.getImage())
                .centerCrop()
                .into((ImageView) holder.getView(R.id.iv_cover));
        // null2Length0 turns a null field into "", so a recycled row never keeps an earlier item's
        // text.
        holder.setText(R.id.tv_title, StringUtils.null2Length0(item.getTitle()));
        holder.setText(R.id.tv_time, StringUtils.null2Length0(item.getStart_time()));
    }
}
