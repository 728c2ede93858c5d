/*
 * Binds each teacher record in the list to one row of the teacher management item layout: a
 * portrait loaded with Glide and cropped to a circle, then the name and account text.
 */
package com.seltavio.xueweiyi.organization_package.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltavio.xueweiyi.R;
import com.seltavio.xueweiyi.bean.TeacherItemBean;

import java.util.List;

public class TeacherManagerItemAdapter extends BaseQuickAdapter<TeacherItemBean, BaseViewHolder> {
    public TeacherManagerItemAdapter(@Nullable List<TeacherItemBean> data) {
        super(R.layout.layout_teacher_manager_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TeacherItemBean itemBean) {
        // Shows the default portrait until the image at the bean's address has loaded.
        Glide.with(mContext)
                .load(itemBean.getImage())
                .circleCrop()
                .placeholder(R.drawable.default_portrait)
                .into((ImageView) holder.getView(R.id.iv_head));
        // null2Length0 turns a null name or account into an empty string before it reaches the
        // view.
        holder.setText(R.id.tv_title, StringUtils.null2Length0(itemBean.getName()));
        holder.setText(R.id.tv_account, StringUtils.null2Length0(itemBean.getUser_name()));
    }
}
