/*
 * Wires AudienceChooseActivity to its layout. It finds the five views its fields need, failing if
 * any is missing or of the wrong type, and routes clicks on the close, confirm and select-all
 * views to onViewClicked through debouncing listeners. unbind reverses all of this and may run
 * only once.
 */
package com.seltavio.xueweiyi.zhibo.anchor.prepare;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavio.xueweiyi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AudienceChooseActivity_ViewBinding implements Unbinder {
    private AudienceChooseActivity target;

    /**
     * Views that hold click listeners are kept so unbind can detach them.
     */
    private View tvAllChooseView;
    private View ivCloseView;
    private View tvSureView;

    public AudienceChooseActivity_ViewBinding(AudienceChooseActivity target) {
        // Uses the window's decor view as the root, so lookups search the whole activity content.
        this(target, target.getWindow().getDecorView());
    }

    public AudienceChooseActivity_ViewBinding(final AudienceChooseActivity target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.srlView = Utils.findRequiredViewAsType(source, R.id.srl_view, "field 'srlView'", SmartRefreshLayout.class);
        target.tvChooseNum = Utils.findRequiredViewAsType(source, R.id.tv_choose_num, "field 'tvChooseNum'", TextView.class);
        target.rlLable = Utils.findRequiredViewAsType(source, R.id.rl_lable, "field 'rlLable'", RecyclerView.class);
        // The select-all view is both a field and a click source, so it is looked up once and then
        // cast to its field type.
        view = Utils.findRequiredView(source, R.id.tv_all_choose, "field 'tvAllChoose' and method 'onViewClicked'");
        target.tvAllChoose = Utils.castView(view, R.id.tv_all_choose, "field 'tvAllChoose'", CheckedTextView.class);
        tvAllChooseView = view;
        // DebouncingOnClickListener ignores clicks arriving in quick succession, so a rapid double
        // tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
        ivCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onViewClicked'");
        tvSureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        AudienceChooseActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.srlView = null;
        target.tvChooseNum = null;
        target.rlLable = null;
        target.tvAllChoose = null;

        // The listeners capture the activity, so removing them keeps the views from holding it
        // after unbind.
        tvAllChooseView.setOnClickListener(null);
        tvAllChooseView = null;
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
        tvSureView.setOnClickListener(null);
        tvSureView = null;
    }
}
