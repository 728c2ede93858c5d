/*
 * Attaches PastLiveActivity's view fields to the views found by id under a root view, and wires
 * the back button's click to onViewClicked; unbind undoes both. The one-argument constructor uses
 * the activity's window decor view as the root. The required-view lookups throw if an id is
 * missing or has the wrong type.
 */
package com.seltavio.xueweiyi.live_package.person_center;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavio.xueweiyi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PastLiveActivity_ViewBinding implements Unbinder {
  private PastLiveActivity target;

  /**
   * Kept only so that unbind can remove the click listener it set.
   */
  private View ivBackView;

  public PastLiveActivity_ViewBinding(PastLiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PastLiveActivity_ViewBinding(final PastLiveActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener filters rapid repeat clicks before calling the activity's
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.srlView = Utils.findRequiredViewAsType(source, R.id.srl_view, "field 'srlView'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PastLiveActivity target = this.target;
    // target is cleared on the first unbind, so calling unbind a second time throws here instead
    // of touching released fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.recyclerView = null;
    target.srlView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
