/*
 * Connects TeacherAddSuccessFragment to its inflated layout. The constructor looks up the account
 * label and the two buttons, and it fails if any of them is absent. Taps on both buttons go to the
 * fragment's onViewClicked. The button views are kept so that unbind can detach their listeners
 * and clear the fragment's field.
 */
package com.seltavio.xueweiyi.organization_package.teacher_manage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavio.xueweiyi.R;

public class TeacherAddSuccessFragment_ViewBinding implements Unbinder {
  private TeacherAddSuccessFragment target;

  private View tvCompleteView;

  private View tvCopyView;

  @UiThread
  public TeacherAddSuccessFragment_ViewBinding(final TeacherAddSuccessFragment target, View view) {
    this.target = target;

    target.tvAccount = Utils.findRequiredViewAsType(view, R.id.tv_account, "field 'tvAccount'", TextView.class);
    View view1;
    view1 = Utils.findRequiredView(view, R.id.tv_complete, "method 'onViewClicked'");
    tvCompleteView = view1;
    // The debouncing listener filters rapid repeated taps, then forwards the tapped view, whose id
    // selects the branch in onViewClicked.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    View view2;
    view2 = Utils.findRequiredView(view, R.id.tv_copy, "method 'onViewClicked'");
    tvCopyView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherAddSuccessFragment target = this.target;
    // Calling unbind twice is an error: target is cleared first, so a second call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAccount = null;

    tvCompleteView.setOnClickListener(null);
    tvCompleteView = null;
    tvCopyView.setOnClickListener(null);
    tvCopyView = null;
  }
}
