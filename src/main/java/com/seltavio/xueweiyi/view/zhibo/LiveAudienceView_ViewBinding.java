/*
 * Connects LiveAudienceView's annotated fields and its add-control click to views found under a
 * source view, and undoes that on unbind. The constructor looks up each view by id and assigns it
 * to the target, while the click handler forwards to onViewClicked. unbind clears those references
 * and may run only once.
 */
package com.seltavio.xueweiyi.view.zhibo;

import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavio.xueweiyi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LiveAudienceView_ViewBinding implements Unbinder {
  private LiveAudienceView target;

  private View tvAdd;

  /**
   * Uses the target itself as the search root, which matches a layout inflated directly into the
   * view.
   */
  public LiveAudienceView_ViewBinding(LiveAudienceView target) {
    this(target, target);
  }

  public LiveAudienceView_ViewBinding(final LiveAudienceView target, View source) {
    this.target = target;

    // A missing id throws here, and the typed lookups also throw on a wrong view class, so the
    // inflated layout must hold all five views.
    target.rgTop = Utils.findRequiredViewAsType(source, R.id.rg_top, "field 'rgTop'", RadioGroup.class);
    target.rlApplyList = Utils.findRequiredViewAsType(source, R.id.rl_apply_list, "field 'rlApplyList'", RecyclerView.class);
    target.rlOnlineList = Utils.findRequiredViewAsType(source, R.id.rl_online_list, "field 'rlOnlineList'", RecyclerView.class);
    target.srlView = Utils.findRequiredViewAsType(source, R.id.srl_view, "field 'srlView'", SmartRefreshLayout.class);
    View view = Utils.findRequiredView(source, R.id.tv_add, "method 'onViewClicked'");
    tvAdd = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a rapid double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LiveAudienceView target = this.target;
    // Nulling target before clearing makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgTop = null;
    target.rlApplyList = null;
    target.rlOnlineList = null;
    target.srlView = null;

    // Detaching the listener stops the add view from keeping a reference to the target.
    tvAdd.setOnClickListener(null);
    tvAdd = null;
  }
}
