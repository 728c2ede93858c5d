/*
 * Wires StuAddFragment's view fields and click handling to a given root view and undoes both on
 * unbind. Each required lookup fails with an exception naming the field or method when the id is
 * missing or has the wrong type. Four views get debouncing click listeners that all route to
 * onViewClicked, which switches on the view id: the group row, the back button, the right action
 * and the date row.
 */
package com.seltavio.xueweiyi.stu_manager;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.NoLeftPaddingFlexboxLayout;
import com.seltavio.xueweiyi.R;

public class StuAddFragment_ViewBinding implements Unbinder {
  private StuAddFragment target;

  /**
   * These references exist so unbind can clear the listeners; three of these views have no field
   * in the fragment.
   */
  private View llStuGroupView;

  private View ivBackView;

  private View tvRightView;

  private View llAuthDateView;

  public StuAddFragment_ViewBinding(final StuAddFragment target, View source) {
    this.target = target;

    View view;
    target.etStuName = Utils.findRequiredViewAsType(source, R.id.et_stu_name, "field 'etStuName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tvAuthDate = Utils.findRequiredViewAsType(source, R.id.tv_auth_date, "field 'tvAuthDate'", TextView.class);
    target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tvGroup'", TextView.class);
    // llStuGroup is both a field and a click target, so it is looked up once as a plain View and
    // then cast, letting both uses share the lookup.
    view = Utils.findRequiredView(source, R.id.ll_stu_group, "field 'llStuGroup' and method 'onViewClicked'");
    target.llStuGroup = Utils.castView(view, R.id.ll_stu_group, "field 'llStuGroup'", LinearLayout.class);
    llStuGroupView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fblRelation = Utils.findRequiredViewAsType(source, R.id.fbl_relation, "field 'fblRelation'", NoLeftPaddingFlexboxLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onViewClicked'");
    tvRightView = view;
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
  }

  @Override
  public void unbind() {
    StuAddFragment target = this.target;
    // Unbinding twice throws, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields so the fragment keeps no references to the released views.
    target.etStuName = null;
    target.etPhone = null;
    target.tvAuthDate = null;
    target.tvGroup = null;
    target.llStuGroup = null;
    target.fblRelation = null;

    llStuGroupView.setOnClickListener(null);
    llStuGroupView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    llAuthDateView.setOnClickListener(null);
    llAuthDateView = null;
  }
}
