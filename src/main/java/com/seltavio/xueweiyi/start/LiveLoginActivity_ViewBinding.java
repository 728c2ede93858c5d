/*
 * Connects LiveLoginActivity to its layout. Each annotated field is looked up by id in the source
 * view and assigned to the activity. The six clickable views get debouncing listeners that all
 * forward to onViewClicked. These click views are kept in fields so unbind can detach their
 * listeners later. Binding happens once in the constructor, and unbind may run only once, after
 * which every view field of the activity is null.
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

public class LiveLoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it first, which is how a second unbind call is detected.
   */
  private LiveLoginActivity target;

  private View imageBackClickView;

  private View etPhoneClickView;

  private View tvXieyiClickView;

  private View tvYinsiClickView;

  private View etMimaClickView;

  private View tvDengluClickView;

  /**
   * Binds against the window's decor view, so setContentView must already have run, as it does
   * before ButterKnife.bind in onCreate.
   */
  public LiveLoginActivity_ViewBinding(LiveLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LiveLoginActivity_ViewBinding(final LiveLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing from the layout or the view has another
    // type, and the quoted text names the field in that error.
    target.tvTv = Utils.findRequiredViewAsType(source, R.id.tv_tv, "field 'tvTv'", TextView.class);
    // Each clickable view is found once, cast for the field and also kept for unbind, so the field
    // and the listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = Utils.castView(view, R.id.image_back, "field 'imageBack'", ImageView.class);
    imageBackClickView = view;
    // The debouncing listener ignores a tap that follows another too quickly before calling the
    // activity, which guards the login button against double taps.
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
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'etPhone' and method 'onViewClicked'");
    target.etPhone = Utils.castView(view, R.id.et_phone, "field 'etPhone'", EditText.class);
    etPhoneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.relativePhone = Utils.findRequiredViewAsType(source, R.id.relative_phone, "field 'relativePhone'", RelativeLayout.class);
    target.relativeSend = Utils.findRequiredViewAsType(source, R.id.relative_send, "field 'relativeSend'", RelativeLayout.class);
    target.tvShang = Utils.findRequiredViewAsType(source, R.id.tv_shang, "field 'tvShang'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_xieyi, "field 'tvXieyi' and method 'onViewClicked'");
    target.tvXieyi = Utils.castView(view, R.id.tv_xieyi, "field 'tvXieyi'", TextView.class);
    tvXieyiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHe = Utils.findRequiredViewAsType(source, R.id.tv_he, "field 'tvHe'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_yinsi, "field 'tvYinsi' and method 'onViewClicked'");
    target.tvYinsi = Utils.castView(view, R.id.tv_yinsi, "field 'tvYinsi'", TextView.class);
    tvYinsiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvZhanghao = Utils.findRequiredViewAsType(source, R.id.tv_zhanghao, "field 'tvZhanghao'", TextView.class);
    // viewPhone and viewMima are bound as plain Views, with no cast.
    target.viewPhone = Utils.findRequiredView(source, R.id.view_phone, "field 'viewPhone'");
    target.tvMima = Utils.findRequiredViewAsType(source, R.id.tv_mima, "field 'tvMima'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_mima, "field 'etMima' and method 'onViewClicked'");
    target.etMima = Utils.castView(view, R.id.et_mima, "field 'etMima'", EditText.class);
    etMimaClickView = view;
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
    tvDengluClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the target into a local and nulls the field before clearing, so a repeated call throws
    // IllegalStateException instead of touching the activity again.
    LiveLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTv = null;
    target.imageBack = null;
    target.relativeTitle = null;
    target.tvLogin = null;
    target.tvTishi = null;
    target.reativeBiaoti = null;
    target.etPhone = null;
    target.relativePhone = null;
    target.relativeSend = null;
    target.tvShang = null;
    target.tvXieyi = null;
    target.tvHe = null;
    target.tvYinsi = null;
    target.tvZhanghao = null;
    target.viewPhone = null;
    target.tvMima = null;
    target.etMima = null;
    target.relativeMima = null;
    target.viewMima = null;
    target.tvDenglu = null;

    // Listeners are removed through the kept views, because the activity's fields were just
    // nulled. The references are then dropped so the binding holds no views.
    imageBackClickView.setOnClickListener(null);
    imageBackClickView = null;
    etPhoneClickView.setOnClickListener(null);
    etPhoneClickView = null;
    tvXieyiClickView.setOnClickListener(null);
    tvXieyiClickView = null;
    tvYinsiClickView.setOnClickListener(null);
    tvYinsiClickView = null;
    etMimaClickView.setOnClickListener(null);
    etMimaClickView = null;
    tvDengluClickView.setOnClickListener(null);
    tvDengluClickView = null;
  }
}
