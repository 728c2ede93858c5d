/*
 * Binds StudentItemBean rows into a BaseQuickAdapter list of avatars, names and check boxes,
 * reading each row's state from its bean.
 */
package com.seltavio.xueweiyi.zhibo.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltavio.xueweiyi.R;
import com.seltavio.xueweiyi.bean.StudentItemBean;

import java.util.List;

/**
 * One layout_choose_audience_item row per student: avatar, name and its checked state.
 */
public class ChooseAudienceAdapter extends BaseQuickAdapter<StudentItemBean, BaseViewHolder> {
    public ChooseAudienceAdapter(List<StudentItemBean> data) {
        super(R.layout.layout_choose_audience_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentItemBean item) {
        Glide.with(mContext)
                .load(item.getImage())
                .circleCrop()
                .placeholder(R.drawable.default_portrait)
                .into((ImageView) helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_title, StringUtils.null2Length0(item.getName()));
        CheckBox cbCheck = helper.getView(R.id.cb_check);
        // Every bind sets the box from the bean, so a recycled row never keeps another student's
        // state. No listener is set here, so the box only mirrors the flag.
        cbCheck.setChecked(item.isChecked());
    }
}
