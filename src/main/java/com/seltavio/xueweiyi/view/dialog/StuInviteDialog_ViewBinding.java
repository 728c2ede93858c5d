/*
 * Fills the four @BindView fields of StuInviteDialog from the inflated layout when
 * ButterKnife.bind runs, and clears them again on unbind.
 */
package com.seltavio.xueweiyi.view.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltavio.xueweiyi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StuInviteDialog_ViewBinding implements Unbinder {
    private StuInviteDialog target;

    public StuInviteDialog_ViewBinding(StuInviteDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the view tree or the view is not of the
        // given class, and the message names the field.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.srlView = Utils.findRequiredViewAsType(source, R.id.srl_view, "field 'srlView'", SmartRefreshLayout.class);
        target.tvChooseNum = Utils.findRequiredViewAsType(source, R.id.tv_choose_num, "field 'tvChooseNum'", TextView.class);
        target.rlLable = Utils.findRequiredViewAsType(source, R.id.rl_lable, "field 'rlLable'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        StuInviteDialog target = this.target;
        // Clearing target first makes a second unbind call throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.srlView = null;
        target.tvChooseNum = null;
        target.rlLable = null;
    }
}
