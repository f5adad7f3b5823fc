/*
 * Connects NetWebActivity to its inflated layout. The constructor looks up the title, progress bar
 * and web container by id, assigns them to the activity's fields, and puts a debounced click
 * listener on the back icon that calls onClick. unbind reverses this by nulling the fields and
 * detaching the listener. Because target is cleared on the first call, a second unbind throws.
 */
package com.selvatra.zwxg.i7k;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NetWebActivity_ViewBinding implements Unbinder {
  public NetWebActivity target;

  /**
   * Kept so unbind can remove the click listener from the back icon.
   */
  public View viewPageBack;

  @UiThread
  public NetWebActivity_ViewBinding(final NetWebActivity target, View source) {
    this.target = target;

    View view;
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tvPageTitle, "field 'tvPageTitle'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.lnWeb = Utils.findRequiredViewAsType(source, R.id.lnWeb, "field 'lnWeb'", LinearLayout.class);
    // The description string only names the target method for the error raised when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
    viewPageBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NetWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPageTitle = null;
    target.progressBar = null;
    target.lnWeb = null;

    viewPageBack.setOnClickListener(null);
    viewPageBack = null;
  }
}
