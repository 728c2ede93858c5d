/*
 * Connects TeacherEditFragment to its inflated layout. The constructor fills the fragment's seven
 * view fields and fails if a required view is absent. It gives six views a listener that forwards
 * taps to onViewClicked, and keeps those six views so unbind can remove their listeners. unbind
 * also sets every bound field back to null.
 */
package com.seltavio.xueweiyi.organization_package.teacher_manage;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavio.xueweiyi.R;

public class TeacherEditFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target means the bindings are already gone.
   */
  private TeacherEditFragment target;

  /**
   * References to the clickable views, held only so that unbind can detach their listeners.
   */
  private View ivBackView;

  private View tvRightView;

  private View llGenderView;

  private View llHeadView;

  private View tvCopyView;

  private View tvResetPwdView;

  @UiThread
  public TeacherEditFragment_ViewBinding(final TeacherEditFragment target, View view) {
    this.target = target;

    target.etTeacherName = Utils.findRequiredViewAsType(view, R.id.et_teacher_name, "field 'etTeacherName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(view, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tvGender = Utils.findRequiredViewAsType(view, R.id.tv_gender, "field 'tvGender'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    View view1;
    // iv_back is both a field and a click source. It is looked up once, cast to TextView for the
    // field, and also given a listener.
    view1 = Utils.findRequiredView(view, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view1, R.id.iv_back, "field 'ivBack'", TextView.class);
    ivBackView = view1;
    // Each debouncing listener filters rapid repeated taps and passes the tapped view on;
    // onViewClicked tells the buttons apart by their ids.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAccount = Utils.findRequiredViewAsType(view, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.llDetailPart = Utils.findRequiredViewAsType(view, R.id.ll_detail_part, "field 'llDetailPart'", LinearLayout.class);
    View view2;
    // The save, gender, portrait, copy and reset views have no matching field and are bound for
    // clicks only.
    view2 = Utils.findRequiredView(view, R.id.tv_right, "method 'onViewClicked'");
    tvRightView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    View view3;
    view3 = Utils.findRequiredView(view, R.id.ll_gender, "method 'onViewClicked'");
    llGenderView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    View view4;
    view4 = Utils.findRequiredView(view, R.id.ll_head, "method 'onViewClicked'");
    llHeadView = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    View view5;
    view5 = Utils.findRequiredView(view, R.id.tv_copy, "method 'onViewClicked'");
    tvCopyView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    View view6;
    view6 = Utils.findRequiredView(view, R.id.tv_reset_pwd, "method 'onViewClicked'");
    tvResetPwdView = view6;
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherEditFragment target = this.target;
    // A second unbind throws, because target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTeacherName = null;
    target.etPhone = null;
    target.tvGender = null;
    // After this line ivHead is null, and the upload callback checks for that before refreshing
    // the portrait.
    target.ivHead = null;
    target.ivBack = null;
    target.tvAccount = null;
    target.llDetailPart = null;

    // The listeners are removed so the views no longer hold the fragment through the forwarding
    // callbacks.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    llGenderView.setOnClickListener(null);
    llGenderView = null;
    llHeadView.setOnClickListener(null);
    llHeadView = null;
    tvCopyView.setOnClickListener(null);
    tvCopyView = null;
    tvResetPwdView.setOnClickListener(null);
    tvResetPwdView = null;
  }
}
