/*
 * Connects StuDetailFragment's view fields and its four click targets to a root view and clears
 * them on unbind. Every lookup is required, so a missing id or a view of the wrong type fails with
 * an exception naming the field or method. The save action, back button, date row and group-hint
 * row all forward to onViewClicked through debouncing listeners.
 */
package com.seltavio.xueweiyi.stu_manager;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.NoLeftPaddingFlexboxLayout;
import com.seltavio.xueweiyi.R;

public class StuDetailFragment_ViewBinding implements Unbinder {
  private StuDetailFragment target;

  /**
   * Held so unbind can remove the click listeners; of these four, only tvRight is also a fragment
   * field.
   */
  private View tvRightView;

  private View ivBackView;

  private View llAuthDateView;

  private View llLableHintView;

  public StuDetailFragment_ViewBinding(final StuDetailFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // tvRight is found once as a View, kept as the listener owner and also cast into the
    // fragment's field.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tvAuthDate = Utils.findRequiredViewAsType(source, R.id.tv_auth_date, "field 'tvAuthDate'", TextView.class);
    target.fblRelation = Utils.findRequiredViewAsType(source, R.id.fbl_relation, "field 'fblRelation'", NoLeftPaddingFlexboxLayout.class);
    target.etStuName = Utils.findRequiredViewAsType(source, R.id.et_stu_name, "field 'etStuName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_auth_date, "method 'onViewClicked'");
    llAuthDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_lable_hint, "method 'onViewClicked'");
    llLableHintView = view;
    // Each listener ignores rapid repeat clicks, then forwards the clicked view, whose id
    // onViewClicked switches on.
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StuDetailFragment target = this.target;
    // Unbinding twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvRight = null;
    target.etPhone = null;
    target.tvAuthDate = null;
    target.fblRelation = null;
    target.etStuName = null;

    // Listeners are removed because the anonymous listeners capture target, and the views would
    // otherwise keep referring to the fragment.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llAuthDateView.setOnClickListener(null);
    llAuthDateView = null;
    llLableHintView.setOnClickListener(null);
    llLableHintView = null;
  }
}
