/*
 * Fills a BgSelectAdapter row holder's root layout, preview image and ivVipBubble image from its
 * item view, and nulls them when unbound.
 */
package com.selvatra.zwxg.i7k.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvatra.zwxg.i7k.R;

public class BgSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
  public BgSelectAdapter.ViewHolder target;

  @UiThread
  public BgSelectAdapter$ViewHolder_ViewBinding(BgSelectAdapter.ViewHolder target, View source) {
    this.target = target;

    // All three ids must exist in the row layout with matching view types, or binding throws
    // before the adapter can use the holder.
    target.clRootView = Utils.findRequiredViewAsType(source, R.id.clRootView, "field 'clRootView'", ConstraintLayout.class);
    target.ivBgPreview = Utils.findRequiredViewAsType(source, R.id.ivBgPreview, "field 'ivBgPreview'", ImageView.class);
    target.ivVipBubble = Utils.findRequiredViewAsType(source, R.id.ivVipBubble, "field 'ivVipBubble'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BgSelectAdapter.ViewHolder target = this.target;
    // Unbind works once: the target is cleared first, so a repeat call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clRootView = null;
    target.ivBgPreview = null;
    target.ivVipBubble = null;
  }
}
