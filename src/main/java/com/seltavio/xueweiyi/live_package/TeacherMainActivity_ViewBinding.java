/*
 * Binds TeacherMainActivity's annotated fields to views found in a source view, which defaults to
 * the window's decor view. Clicks on the live button go to onViewClicked through a debouncing
 * listener. unbind clears every field and that listener, and it may run only once, because a
 * second call throws IllegalStateException.
 */
package com.seltavio.xueweiyi.live_package;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltavio.xueweiyi.R;

public class TeacherMainActivity_ViewBinding implements Unbinder {
  private TeacherMainActivity target;

  private View mainTab2View;

  public TeacherMainActivity_ViewBinding(TeacherMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TeacherMainActivity_ViewBinding(final TeacherMainActivity target, View source) {
    this.target = target;

    target.flFragment = Utils.findRequiredViewAsType(source, R.id.fl_fragment, "field 'flFragment'", FrameLayout.class);
    target.mainTab1 = Utils.findRequiredViewAsType(source, R.id.main_tab1, "field 'mainTab1'", RadioButton.class);
    View view;
    // The live button is looked up as a plain View first, so the same reference can be cast into
    // the field and also kept for removing its listener in unbind.
    view = Utils.findRequiredView(source, R.id.main_tab2, "field 'mainTab2' and method 'onViewClicked'");
    target.mainTab2 = Utils.castView(view, R.id.main_tab2, "field 'mainTab2'", Button.class);
    mainTab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mainTab3 = Utils.findRequiredViewAsType(source, R.id.main_tab3, "field 'mainTab3'", RadioButton.class);
    target.mainTabGroup = Utils.findRequiredViewAsType(source, R.id.mainTabGroup, "field 'mainTabGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    TeacherMainActivity target = this.target;
    // target doubles as the bound flag: it is nulled just below, so a repeat call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flFragment = null;
    target.mainTab1 = null;
    target.mainTab2 = null;
    target.mainTab3 = null;
    target.mainTabGroup = null;

    mainTab2View.setOnClickListener(null);
    mainTab2View = null;
  }
}
