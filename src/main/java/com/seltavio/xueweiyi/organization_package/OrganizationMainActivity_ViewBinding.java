/*
 * Connects OrganizationMainActivity to its layout. Each bound field is looked up by id and cast to
 * its declared type, and six views get a click listener that forwards to onViewClicked. The views
 * with a listener are also kept in fields here so that unbind can remove those listeners. Three of
 * them, the name row and the two manage tiles, exist only here and have no field in the activity.
 * unbind clears every field and listener and can run only once.
 */
package com.seltavio.xueweiyi.organization_package;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.seltavio.xueweiyi.R;

public class OrganizationMainActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private OrganizationMainActivity target;

  private View ivHeadView;

  private View tvOrganizationLocationView;

  private View ivRightArrowView;

  private View llOrganizationNameView;

  private View flTeacherManageView;

  private View flStuManageView;

  public OrganizationMainActivity_ViewBinding(OrganizationMainActivity target) {
    // Without a given root, lookups search the activity window's decor view, so binding must
    // happen after setContentView, as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  public OrganizationMainActivity_ViewBinding(final OrganizationMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onViewClicked'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    ivHeadView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding to the shared
    // handler, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click binding are looked up and cast in one step and not kept here, since
    // unbind has no listener to remove from them.
    target.tvOrganizationName = Utils.findRequiredViewAsType(source, R.id.tv_organization_name, "field 'tvOrganizationName'", TextView.class);
    target.ivCertifiHint = Utils.findRequiredViewAsType(source, R.id.iv_certifi_hint, "field 'ivCertifiHint'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_organization_location, "field 'tvOrganizationLocation' and method 'onViewClicked'");
    target.tvOrganizationLocation = Utils.castView(view, R.id.tv_organization_location, "field 'tvOrganizationLocation'", TextView.class);
    tvOrganizationLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right_arrow, "field 'ivRightArrow' and method 'onViewClicked'");
    target.ivRightArrow = Utils.castView(view, R.id.iv_right_arrow, "field 'ivRightArrow'", ImageView.class);
    ivRightArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lcRecruitData = Utils.findRequiredViewAsType(source, R.id.lc_recruit_data, "field 'lcRecruitData'", LineChart.class);
    target.svnrView = Utils.findRequiredViewAsType(source, R.id.svnr_view, "field 'svnrView'", ScrollView.class);
    target.rgWatchData = Utils.findRequiredViewAsType(source, R.id.rg_watch_data, "field 'rgWatchData'", RadioGroup.class);
    // Only a listener is bound; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.ll_organization_name, "method 'onViewClicked'");
    llOrganizationNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_teacher_manage, "method 'onViewClicked'");
    flTeacherManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_stu_manage, "method 'onViewClicked'");
    flStuManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    OrganizationMainActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree.
    target.ivHead = null;
    target.tvOrganizationName = null;
    target.ivCertifiHint = null;
    target.tvOrganizationLocation = null;
    target.ivRightArrow = null;
    target.lcRecruitData = null;
    target.svnrView = null;
    target.rgWatchData = null;

    // Listeners are removed before the stored views are dropped, so these views no longer call
    // into the activity.
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    tvOrganizationLocationView.setOnClickListener(null);
    tvOrganizationLocationView = null;
    ivRightArrowView.setOnClickListener(null);
    ivRightArrowView = null;
    llOrganizationNameView.setOnClickListener(null);
    llOrganizationNameView = null;
    flTeacherManageView.setOnClickListener(null);
    flTeacherManageView = null;
    flStuManageView.setOnClickListener(null);
    flStuManageView = null;
  }
}
