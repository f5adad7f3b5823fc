/*
 * Attaches the duration text, date text and root layout of a FocusRecordAdapter row to its holder
 * fields, and clears them on unbind.
 */
package com.selvatra.zwxg.i7k.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvatra.zwxg.i7k.R;

public class FocusRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  public FocusRecordAdapter.ViewHolder target;

  @UiThread
  public FocusRecordAdapter$ViewHolder_ViewBinding(FocusRecordAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a mismatched view type in the row layout makes this throw, with the field
    // name in the message.
    target.tvFocusDuration = Utils.findRequiredViewAsType(source, R.id.tvFocusDuration, "field 'tvFocusDuration'", TextView.class);
    target.tvFocusDate = Utils.findRequiredViewAsType(source, R.id.tvFocusDate, "field 'tvFocusDate'", TextView.class);
    target.clRootView = Utils.findRequiredViewAsType(source, R.id.clRootView, "field 'clRootView'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FocusRecordAdapter.ViewHolder target = this.target;
    // The target is set to null before the fields are cleared, so a second unbind call is
    // rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFocusDuration = null;
    target.tvFocusDate = null;
    target.clRootView = null;
  }
}
