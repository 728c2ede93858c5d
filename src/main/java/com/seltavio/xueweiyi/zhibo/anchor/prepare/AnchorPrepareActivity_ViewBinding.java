/*
 * Generated view binding: the constructor looks up each of the fourteen bound views by id in the
 * given root and assigns it to the matching field on the activity, and unbind sets them all back
 * to null. findRequiredViewAsType fails when a view is missing or has another type, using the
 * quoted field name in its message.
 */
package com.seltavio.xueweiyi.zhibo.anchor.prepare;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltavio.xueweiyi.R;

public class AnchorPrepareActivity_ViewBinding implements Unbinder {
  private AnchorPrepareActivity target;

  public AnchorPrepareActivity_ViewBinding(AnchorPrepareActivity target) {
    // Without an explicit root, the window's decor view is searched, which covers the whole
    // content set in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public AnchorPrepareActivity_ViewBinding(AnchorPrepareActivity target, View source) {
    this.target = target;

    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvChooseCover = Utils.findRequiredViewAsType(source, R.id.tv_choose_cover, "field 'tvChooseCover'", TextView.class);
    target.etLiveTitle = Utils.findRequiredViewAsType(source, R.id.et_live_title, "field 'etLiveTitle'", EditText.class);
    target.etLiveSummary = Utils.findRequiredViewAsType(source, R.id.et_live_summary, "field 'etLiveSummary'", EditText.class);
    target.tvLiveType = Utils.findRequiredViewAsType(source, R.id.tv_live_type, "field 'tvLiveType'", TextView.class);
    // The id et_organi_intro is bound to the field etLiveIntro.
    target.etLiveIntro = Utils.findRequiredViewAsType(source, R.id.et_organi_intro, "field 'etLiveIntro'", EditText.class);
    target.tvIntroNum = Utils.findRequiredViewAsType(source, R.id.tv_intro_num, "field 'tvIntroNum'", TextView.class);
    target.tvAudienceNum = Utils.findRequiredViewAsType(source, R.id.tv_audience_num, "field 'tvAudienceNum'", TextView.class);
    target.llLiveNum = Utils.findRequiredViewAsType(source, R.id.ll_live_num, "field 'llLiveNum'", LinearLayout.class);
    target.tvAppointLive = Utils.findRequiredViewAsType(source, R.id.tv_appoint_live, "field 'tvAppointLive'", TextView.class);
    target.llBottom1 = Utils.findRequiredViewAsType(source, R.id.ll_bottom1, "field 'llBottom1'", LinearLayout.class);
    target.llBottom2 = Utils.findRequiredViewAsType(source, R.id.ll_bottom2, "field 'llBottom2'", LinearLayout.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.llLiveType = Utils.findRequiredViewAsType(source, R.id.ll_live_type, "field 'llLiveType'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AnchorPrepareActivity target = this.target;
    // Bindings can be cleared only once; a second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.tvChooseCover = null;
    target.etLiveTitle = null;
    target.etLiveSummary = null;
    target.tvLiveType = null;
    target.etLiveIntro = null;
    target.tvIntroNum = null;
    target.tvAudienceNum = null;
    target.llLiveNum = null;
    target.tvAppointLive = null;
    target.llBottom1 = null;
    target.llBottom2 = null;
    target.tvRight = null;
    target.llLiveType = null;
  }
}
