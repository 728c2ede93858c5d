/*
 * Binds LoginActivity's fields to views in its layout and sends clicks on four of them to the
 * activity's single onViewClicked, then undoes both on unbind. The constructor finds each view by
 * id, casts it to the field's type, and keeps the clickable ones so unbind can later detach their
 * listeners. One binding supports one bind-unbind cycle: unbind clears the target first, and a
 * second call throws.
 */
package com.seltavio.xueweiyi.start;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavio.xueweiyi.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * These four View fields exist only so unbind can remove click listeners; views that are bound
   * purely as fields need nothing beyond nulling.
   */
  private View tiaoguoView;

  private View ceshiView;

  private View loginView;

  private View zhanghaomimaView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no source given, lookups start at the window's decor view, so the layout must already
    // be set or the required lookups throw an IllegalStateException naming the field.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.tvTv = Utils.findRequiredViewAsType(source, R.id.tv_tv, "field 'tvTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_tiaoguo, "field 'tvTiaoguo' and method 'onViewClicked'");
    target.tvTiaoguo = Utils.castView(view, R.id.tv_tiaoguo, "field 'tvTiaoguo'", TextView.class);
    tiaoguoView = view;
    // DebouncingOnClickListener filters rapid repeat taps, so a quick double tap normally reaches
    // onViewClicked once; the clicked view is passed on so the activity can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ceshi, "field 'tvCeshi' and method 'onViewClicked'");
    target.tvCeshi = Utils.castView(view, R.id.tv_ceshi, "field 'tvCeshi'", TextView.class);
    ceshiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.relativeLogin = Utils.findRequiredViewAsType(source, R.id.relative_login, "field 'relativeLogin'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_zhanghaomima, "field 'tvZhanghaomima' and method 'onViewClicked'");
    target.tvZhanghaomima = Utils.castView(view, R.id.tv_zhanghaomima, "field 'tvZhanghaomima'", TextView.class);
    zhanghaomimaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind finds the target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTv = null;
    target.tvTiaoguo = null;
    target.tvCeshi = null;
    target.tvLogin = null;
    target.relativeLogin = null;
    target.tvZhanghaomima = null;

    tiaoguoView.setOnClickListener(null);
    tiaoguoView = null;
    ceshiView.setOnClickListener(null);
    ceshiView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    zhanghaomimaView.setOnClickListener(null);
    zhanghaomimaView = null;
  }
}
