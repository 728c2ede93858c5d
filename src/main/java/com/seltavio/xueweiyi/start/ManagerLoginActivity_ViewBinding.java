/*
 * Binds ManagerLoginActivity's annotated fields to views in its layout and wires seven views, both
 * input fields among them, so their clicks reach the activity's single onViewClicked. Each view is
 * found by id with a required lookup, so a missing id or a view of the wrong class fails at bind
 * time with an IllegalStateException naming the field, not later as a null. Each clickable view is
 * also kept in a private field so that unbind, after nulling the activity's fields, can detach its
 * listener; a binding supports only one unbind.
 */
package com.seltavio.xueweiyi.start;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavio.xueweiyi.R;

/**
 * Implements Unbinder so that whoever performed the bind can release the activity's view
 * references and listeners.
 */
public class ManagerLoginActivity_ViewBinding implements Unbinder {
  private ManagerLoginActivity target;

  /**
   * Only views that carry a click listener get a field here; views bound purely as fields need no
   * cleanup beyond nulling.
   */
  private View imageBackView;

  private View wangjimimaView;

  private View phoneView;

  private View mimaView;

  private View dengluView;

  private View xieyiView;

  private View yinsiView;

  public ManagerLoginActivity_ViewBinding(ManagerLoginActivity target) {
    // Lookups start at the decor view, so they succeed only once the layout is set;
    // ManagerLoginActivity.onCreate binds right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ManagerLoginActivity_ViewBinding(final ManagerLoginActivity target, View source) {
    this.target = target;

    View view;
    target.tvTv = Utils.findRequiredViewAsType(source, R.id.tv_tv, "field 'tvTv'", TextView.class);
    // A view that is both a field and a click target is fetched once as a plain View, then cast
    // for the field, and that same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = Utils.castView(view, R.id.image_back, "field 'imageBack'", ImageView.class);
    imageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wangjimima, "field 'tvWangjimima' and method 'onViewClicked'");
    target.tvWangjimima = Utils.castView(view, R.id.tv_wangjimima, "field 'tvWangjimima'", TextView.class);
    wangjimimaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.relativeTitle = Utils.findRequiredViewAsType(source, R.id.relative_title, "field 'relativeTitle'", RelativeLayout.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.tvTishi = Utils.findRequiredViewAsType(source, R.id.tv_tishi, "field 'tvTishi'", TextView.class);
    target.reativeBiaoti = Utils.findRequiredViewAsType(source, R.id.reative_biaoti, "field 'reativeBiaoti'", RelativeLayout.class);
    target.tvZhanghao = Utils.findRequiredViewAsType(source, R.id.tv_zhanghao, "field 'tvZhanghao'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'etPhone' and method 'onViewClicked'");
    target.etPhone = Utils.castView(view, R.id.et_phone, "field 'etPhone'", EditText.class);
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.relativePhone = Utils.findRequiredViewAsType(source, R.id.relative_phone, "field 'relativePhone'", RelativeLayout.class);
    // viewPhone and viewMima are declared as plain View, so no cast is needed and a view of any
    // class with these ids is accepted.
    target.viewPhone = Utils.findRequiredView(source, R.id.view_phone, "field 'viewPhone'");
    target.tvMima = Utils.findRequiredViewAsType(source, R.id.tv_mima, "field 'tvMima'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_mima, "field 'etMima' and method 'onViewClicked'");
    target.etMima = Utils.castView(view, R.id.et_mima, "field 'etMima'", EditText.class);
    mimaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.relativeMima = Utils.findRequiredViewAsType(source, R.id.relative_mima, "field 'relativeMima'", RelativeLayout.class);
    target.viewMima = Utils.findRequiredView(source, R.id.view_mima, "field 'viewMima'");
    view = Utils.findRequiredView(source, R.id.tv_denglu, "field 'tvDenglu' and method 'onViewClicked'");
    target.tvDenglu = Utils.castView(view, R.id.tv_denglu, "field 'tvDenglu'", TextView.class);
    dengluView = view;
    // Clicks on tv_denglu go through the same debouncing as the others, so a rapid double tap
    // normally starts one login call instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.relativeSend = Utils.findRequiredViewAsType(source, R.id.relative_send, "field 'relativeSend'", RelativeLayout.class);
    target.tvShang = Utils.findRequiredViewAsType(source, R.id.tv_shang, "field 'tvShang'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_xieyi, "field 'tvXieyi' and method 'onViewClicked'");
    target.tvXieyi = Utils.castView(view, R.id.tv_xieyi, "field 'tvXieyi'", TextView.class);
    xieyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHe = Utils.findRequiredViewAsType(source, R.id.tv_he, "field 'tvHe'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_yinsi, "field 'tvYinsi' and method 'onViewClicked'");
    target.tvYinsi = Utils.castView(view, R.id.tv_yinsi, "field 'tvYinsi'", TextView.class);
    yinsiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled before any clearing, so a second
    // unbind, even one after a clear that failed partway, hits the null check and throws.
    ManagerLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTv = null;
    target.imageBack = null;
    target.tvWangjimima = null;
    target.relativeTitle = null;
    target.tvLogin = null;
    target.tvTishi = null;
    target.reativeBiaoti = null;
    target.tvZhanghao = null;
    target.etPhone = null;
    target.relativePhone = null;
    target.viewPhone = null;
    target.tvMima = null;
    target.etMima = null;
    target.relativeMima = null;
    target.viewMima = null;
    target.tvDenglu = null;
    target.relativeSend = null;
    target.tvShang = null;
    target.tvXieyi = null;
    target.tvHe = null;
    target.tvYinsi = null;

    // Listeners are removed after the activity's fields are nulled; the private copies make this
    // possible even though the activity no longer references these views.
    imageBackView.setOnClickListener(null);
    imageBackView = null;
    wangjimimaView.setOnClickListener(null);
    wangjimimaView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    mimaView.setOnClickListener(null);
    mimaView = null;
    dengluView.setOnClickListener(null);
    dengluView = null;
    xieyiView.setOnClickListener(null);
    xieyiView = null;
    yinsiView.setOnClickListener(null);
    yinsiView = null;
  }
}
