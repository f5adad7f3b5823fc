/*
 * Butter Knife binding for CallUsActivity. The constructor finds ivPageBack in the inflated
 * layout, keeps it, and routes its clicks to target.onClick through a DebouncingOnClickListener
 * that drops rapid repeat clicks. unbind clears the target and the listener, and a second call
 * throws IllegalStateException.
 */
package com.selvatra.zwxg.i7k;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CallUsActivity_ViewBinding implements Unbinder {
  public CallUsActivity target;

  public View pageBackView;

  @UiThread
  public CallUsActivity_ViewBinding(final CallUsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
    pageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    pageBackView.setOnClickListener(null);
    pageBackView = null;
  }
}
