/*
 * Butter Knife binding for ClockActivity. The constructor fills the activity's view fields from
 * the inflated layout and loads the weeks string array. It routes clicks on clRootView and
 * ivPageBack to the same target.onClick(View), whose switch on the view id picks the branch. Each
 * lookup throws when a view is missing or has the wrong type. unbind clears the fields and both
 * listeners, and throws if called a second time.
 */
package com.selvatra.zwxg.i7k;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ClockActivity_ViewBinding implements Unbinder {
  public ClockActivity target;

  public View rootClickView;

  public View pageBackView;

  @UiThread
  public ClockActivity_ViewBinding(final ClockActivity target, View source) {
    this.target = target;

    View view;
    target.tvHours = Utils.findRequiredViewAsType(source, R.id.tvHours, "field 'tvHours'", TextView.class);
    target.lnPoint = Utils.findRequiredViewAsType(source, R.id.lnPoint, "field 'lnPoint'", LinearLayout.class);
    target.tvMinute = Utils.findRequiredViewAsType(source, R.id.tvMinute, "field 'tvMinute'", TextView.class);
    target.tvAPM = Utils.findRequiredViewAsType(source, R.id.tvAPM, "field 'tvAPM'", TextView.class);
    target.tvCurrentDate = Utils.findRequiredViewAsType(source, R.id.tvCurrentDate, "field 'tvCurrentDate'", TextView.class);
    target.clTitleView = Utils.findRequiredViewAsType(source, R.id.clTitleView, "field 'clTitleView'", ConstraintLayout.class);
    // clRootView is both a field and a click target, so it is found once, cast for the field, and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.clRootView, "field 'clRootView' and method 'onClick'");
    target.clRootView = Utils.castView(view, R.id.clRootView, "field 'clRootView'", ConstraintLayout.class);
    rootClickView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
    pageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Read from resources rather than from views, so unbind does not clear it.
    target.weeks = source.getContext().getResources().getStringArray(R.array.weeks);
  }

  @CallSuper
  @Override
  public void unbind() {
    // Kept in a local variable so the target's fields can still be cleared after this.target is
    // nulled.
    ClockActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHours = null;
    target.lnPoint = null;
    target.tvMinute = null;
    target.tvAPM = null;
    target.tvCurrentDate = null;
    target.clTitleView = null;
    target.clRootView = null;

    rootClickView.setOnClickListener(null);
    rootClickView = null;
    pageBackView.setOnClickListener(null);
    pageBackView = null;
  }
}
