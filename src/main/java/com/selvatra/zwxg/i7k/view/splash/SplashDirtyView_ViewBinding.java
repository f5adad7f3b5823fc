/*
 * Finds the four views of a SplashDirtyView by id in the source view and assigns them to its
 * public fields. unbind sets the fields back to null and forgets the target, so a second unbind
 * throws IllegalStateException.
 */
package com.selvatra.zwxg.i7k.view.splash;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvatra.zwxg.i7k.R;

public class SplashDirtyView_ViewBinding implements Unbinder {
  public SplashDirtyView target;

  @UiThread
  public SplashDirtyView_ViewBinding(SplashDirtyView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or the view has another type. The layout
    // must therefore contain all four views with these types.
    target.iv_splash_dirty = Utils.findRequiredViewAsType(source, R.id.iv_splash_dirty, "field 'iv_splash_dirty'", ImageView.class);
    target.iv_splash_dirty_bg = Utils.findRequiredViewAsType(source, R.id.iv_splash_dirty_bg, "field 'iv_splash_dirty_bg'", ImageView.class);
    target.iv_splash_dirty_bt = Utils.findRequiredViewAsType(source, R.id.iv_splash_dirty_bt, "field 'iv_splash_dirty_bt'", ImageView.class);
    target.cl_splash_button = Utils.findRequiredViewAsType(source, R.id.cl_splash_button, "field 'cl_splash_button'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashDirtyView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are, so a repeated call is caught by the check above.
    this.target = null;

    target.iv_splash_dirty = null;
    target.iv_splash_dirty_bg = null;
    target.iv_splash_dirty_bt = null;
    target.cl_splash_button = null;
  }
}
