/*
 * Binds TeacherManageFragment to its layout. The constructor assigns the list and refresh views
 * and sends clicks on the back and more views to onViewClicked. unbind clears these fields and
 * listeners, and throws if it is called a second time.
 */
package com.seltavio.xueweiyi.organization_package.teacher_manage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavio.xueweiyi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TeacherManageFragment_ViewBinding implements Unbinder {
  private TeacherManageFragment target;

  /**
   * Kept so that unbind can remove the listener it set on this view.
   */
  private View ivBackView;

  private View ivMoreView;

  public TeacherManageFragment_ViewBinding(final TeacherManageFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Each lookup throws if the id is absent or the view has a different type; the quoted text
    // names the field in that error.
    target.srlView = Utils.findRequiredViewAsType(source, R.id.srl_view, "field 'srlView'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'onViewClicked'");
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TeacherManageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.srlView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
  }
}
