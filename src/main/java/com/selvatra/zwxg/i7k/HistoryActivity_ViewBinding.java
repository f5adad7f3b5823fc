/*
 * Links a HistoryActivity to its layout by filling four view fields from source and routing taps
 * on ivPageBack to the activity's no-argument onClick. unbind clears those fields and the
 * listener, and it can be called only once.
 */
package com.selvatra.zwxg.i7k;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HistoryActivity_ViewBinding implements Unbinder {
  public HistoryActivity target;

  public View ivPageBackView;

  @UiThread
  public HistoryActivity_ViewBinding(final HistoryActivity target, View source) {
    this.target = target;

    View view;
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field \'rvContent\'", RecyclerView.class);
    target.lnEmpty = Utils.findRequiredViewAsType(source, R.id.lnEmpty, "field \'lnEmpty\'", LinearLayout.class);
    target.tvTotalFocusDuration = Utils.findRequiredViewAsType(source, R.id.tvTotalFocusDuration, "field \'tvTotalFocusDuration\'", TextView.class);
    target.lnFocusTime = Utils.findRequiredViewAsType(source, R.id.lnFocusTime, "field \'lnFocusTime\'", LinearLayout.class);
    // The activity's onClick takes no view, so the tapped view p0 is dropped below; this is the
    // only view that calls it.
    view = Utils.findRequiredView(source, R.id.ivPageBack, "method \'onClick\'");
    ivPageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryActivity target = this.target;
    // this.target is nulled right after this check, so a second unbind throws instead of touching
    // views already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.lnEmpty = null;
    target.tvTotalFocusDuration = null;
    target.lnFocusTime = null;

    ivPageBackView.setOnClickListener(null);
    ivPageBackView = null;
  }
}
