/*
 * Binds StuGroupItemBean labels as coloured chips; the checked flag on each bean alone decides the
 * look.
 */
package com.seltavio.xueweiyi.zhibo.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltavio.xueweiyi.R;
import com.seltavio.xueweiyi.bean.StuGroupItemBean;

import java.util.List;

/**
 * One layout_choose_lable_item chip per label; a checked label is blue with white text.
 */
public class ChooseLableAdapter extends BaseQuickAdapter<StuGroupItemBean, BaseViewHolder> {
    public ChooseLableAdapter(List<StuGroupItemBean> data) {
        super(R.layout.layout_choose_lable_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StuGroupItemBean item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(StringUtils.null2Length0(item.getName()));
        // Both colours are set on every bind, so a recycled chip drops the look of its previous
        // label. Checked gives blue 0xFF1D82F0 with white text; unchecked gives light grey with
        // dark grey text.
        tvTitle.setBackgroundColor(item.isChecked() ? 0xFF1D82F0 : 0xFFF0F0F0);
        tvTitle.setTextColor(item.isChecked() ? Color.WHITE : 0xFF333333);
    }
}
