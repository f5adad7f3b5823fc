/*
 * Connects a FocusActivity to its inflated layout. The constructor looks up each required view in
 * source and stores it in the activity's fields. It hooks four clickable views to the activity's
 * single onClick(View), which must tell them apart by the view passed in. It also copies the
 * music_type string array onto the activity. unbind undoes the field and listener work and may run
 * only once; the view references kept here exist so their listeners can be removed then.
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

public class FocusActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first thing in unbind; once it is null, the bindings are
   * released and a further unbind throws.
   */
  public FocusActivity target;

  public View ivPhonographView;

  public View tvStopFocusView;

  public View ivPageBackView;

  public View ivBgSelectView;

  @UiThread
  public FocusActivity_ViewBinding(final FocusActivity target, View source) {
    this.target = target;

    View view;
    target.ivNotch = Utils.findRequiredViewAsType(source, R.id.ivNotch, "field \'ivNotch\'", ImageView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field \'ivBg\'", ImageView.class);
    target.tvCountDownTime = Utils.findRequiredViewAsType(source, R.id.tvCountDownTime, "field \'tvCountDownTime\'", TextView.class);
    // findRequiredView throws if the id is not in source; the description string only feeds that
    // error message.
    view = Utils.findRequiredView(source, R.id.ivPhonograph, "field \'ivPhonograph\' and method \'onClick\'");
    target.ivPhonograph = Utils.castView(view, R.id.ivPhonograph, "field \'ivPhonograph\'", ImageView.class);
    ivPhonographView = view;
    // Each listener is debounced, so a tap that comes before an earlier handled click has settled
    // is dropped, and every one forwards the clicked view to the same onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.flMusicView = Utils.findRequiredViewAsType(source, R.id.flMusicView, "field \'flMusicView\'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tvStopFocus, "field \'tvStopFocus\' and method \'onClick\'");
    target.tvStopFocus = Utils.castView(view, R.id.tvStopFocus, "field \'tvStopFocus\'", TextView.class);
    tvStopFocusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ivPageBack and ivBgSelect get only a listener and no field on the activity, so unbind has
    // nothing to null on the target for them.
    view = Utils.findRequiredView(source, R.id.ivPageBack, "method \'onClick\'");
    ivPageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBgSelect, "method \'onClick\'");
    ivBgSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // Read through the source view's context; unbind leaves this array on the activity.
    target.music_type = source.getContext().getResources().getStringArray(R.array.music_type);
  }

  @Override
  @CallSuper
  public void unbind() {
    FocusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNotch = null;
    target.ivBg = null;
    target.tvCountDownTime = null;
    target.ivPhonograph = null;
    target.flMusicView = null;
    target.tvStopFocus = null;

    ivPhonographView.setOnClickListener(null);
    ivPhonographView = null;
    tvStopFocusView.setOnClickListener(null);
    tvStopFocusView = null;
    ivPageBackView.setOnClickListener(null);
    ivPageBackView = null;
    ivBgSelectView.setOnClickListener(null);
    ivBgSelectView = null;
  }
}
