/*
 * Links a HonorActivity to its layout. Three view fields are filled from source, and both
 * tvShareHappy and tvBackHome forward taps to the activity's onClick(View), which branches on the
 * view id. unbind nulls those fields and removes both listeners; it can run only once, since the
 * first call clears target.
 */
package com.selvatra.zwxg.i7k;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HonorActivity_ViewBinding implements Unbinder {
  public HonorActivity target;

  public View tvShareHappyView;

  public View tvBackHomeView;

  @UiThread
  public HonorActivity_ViewBinding(final HonorActivity target, View source) {
    this.target = target;

    View view;
    target.ivHonorType = Utils.findRequiredViewAsType(source, R.id.ivHonorType, "field \'ivHonorType\'", ImageView.class);
    target.tvFocusDuration = Utils.findRequiredViewAsType(source, R.id.tvFocusDuration, "field \'tvFocusDuration\'", TextView.class);
    target.clShootView = Utils.findRequiredViewAsType(source, R.id.clShootView, "field \'clShootView\'", ConstraintLayout.class);
    // Only a listener is attached here; the activity keeps no field for these buttons, so only
    // this class holds them until unbind.
    view = Utils.findRequiredView(source, R.id.tvShareHappy, "method \'onClick\'");
    tvShareHappyView = view;
    // Debounced, so a second tap that comes before the previous click has settled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBackHome, "method \'onClick\'");
    tvBackHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HonorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHonorType = null;
    target.tvFocusDuration = null;
    target.clShootView = null;

    tvShareHappyView.setOnClickListener(null);
    tvShareHappyView = null;
    tvBackHomeView.setOnClickListener(null);
    tvBackHomeView = null;
  }
}
