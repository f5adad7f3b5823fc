/*
 * Connects a DailyActivity to the views of its inflated layout. The constructor looks up three
 * views by id and stores them in the activity's fields, then gives the back and new-daily views
 * one debounced click listener each, both calling the activity's single onClick. The two click
 * views are kept in fields so that unbind can detach their listeners after it has nulled the
 * activity's fields, and a binding can be unbound only once.
 */
package com.selvatra.zwxg.i7k;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class DailyActivity_ViewBinding implements Unbinder {
  public DailyActivity target;

  /**
   * Kept only so unbind can remove this view's listener; the activity has no field for it.
   */
  public View backView;

  public View newDailyView;

  @UiThread
  public DailyActivity_ViewBinding(final DailyActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted description if the id is missing from source or the view
    // found has another type.
    target.srvDaily = Utils.findRequiredViewAsType(source, R.id.srvDaily, "field 'srvDaily'", SwipeRecyclerView.class);
    target.lnEmpty = Utils.findRequiredViewAsType(source, R.id.lnEmpty, "field 'lnEmpty'", LinearLayout.class);
    target.tv_free_count = Utils.findRequiredViewAsType(source, R.id.tv_free_count, "field 'tv_free_count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_new_daily, "method 'onClick'");
    newDailyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srvDaily = null;
    target.lnEmpty = null;
    target.tv_free_count = null;

    backView.setOnClickListener(null);
    backView = null;
    newDailyView.setOnClickListener(null);
    newDailyView = null;
  }
}
