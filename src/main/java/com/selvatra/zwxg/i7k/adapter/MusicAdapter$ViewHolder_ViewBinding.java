/*
 * Assigns the type icon, title and root container of one music row to its ViewHolder, looking each
 * up by id in the row view. A required lookup fails if the row layout lacks any of those ids.
 * unbind nulls the same three fields and clears target, so calling it again throws
 * IllegalStateException.
 */
package com.selvatra.zwxg.i7k.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvatra.zwxg.i7k.R;

public class MusicAdapter$ViewHolder_ViewBinding implements Unbinder {
  public MusicAdapter.ViewHolder target;

  @UiThread
  public MusicAdapter$ViewHolder_ViewBinding(MusicAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivMusicType = Utils.findRequiredViewAsType(source, R.id.ivMusicType, "field 'ivMusicType'", ImageView.class);
    target.tvMusicTitle = Utils.findRequiredViewAsType(source, R.id.tvMusicTitle, "field 'tvMusicTitle'", TextView.class);
    target.clRootView = Utils.findRequiredViewAsType(source, R.id.clRootView, "field 'clRootView'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicAdapter.ViewHolder target = this.target;
    // target doubles as the "still bound" flag, which is why it is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMusicType = null;
    target.tvMusicTitle = null;
    target.clRootView = null;
  }
}
