/*
 * Binds AboutActivity's fields and click handling to a view tree. The constructor looks up nine
 * views by id, casting each to its field's type, and gives seven clickable ids a debouncing
 * listener that forwards to target.onClick. Those seven views are also kept in this object so that
 * unbind can detach their listeners. unbind must follow the constructor only once: it clears the
 * target first, so a second call throws.
 */
package com.selvatra.zwxg.i7k;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; null marks the bindings as already
   * released.
   */
  public AboutActivity target;

  /**
   * Kept only so unbind can remove this view's listener.
   */
  public View clOpenProView;

  public View ivPageBackView;

  public View flUpdateView;

  public View flCallUsView;

  public View flTermsOfUseView;

  public View flPrecautionsView;

  public View flPrivacyPolicyView;

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted text names the field in that error.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tvAppName, "field 'tvAppName'", TextView.class);
    target.viewTag = Utils.findRequiredView(source, R.id.viewTag, "field 'viewTag'");
    // clOpenPro is looked up once and serves both as a field and as a click source, so its
    // description names the field and the method.
    view = Utils.findRequiredView(source, R.id.clOpenPro, "field 'clOpenPro' and method 'onClick'");
    target.clOpenPro = Utils.castView(view, R.id.clOpenPro, "field 'clOpenPro'", ConstraintLayout.class);
    clOpenProView = view;
    // The debouncing listener filters rapid repeat taps before target.onClick sees them. The
    // activity's own time checks, such as the 1500 ms update window, apply on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvOpenTip = Utils.findRequiredViewAsType(source, R.id.tvOpenTip, "field 'tvOpenTip'", TextView.class);
    target.tvOpenPro = Utils.findRequiredViewAsType(source, R.id.tvOpenPro, "field 'tvOpenPro'", TextView.class);
    target.tvExpireDate = Utils.findRequiredViewAsType(source, R.id.tvExpireDate, "field 'tvExpireDate'", TextView.class);
    target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update, "field 'iv_new_update'", ImageView.class);
    target.ll_about = Utils.findRequiredViewAsType(source, R.id.ll_about, "field 'll_about'", LinearLayout.class);
    // ivPageBack has no field in the activity, so it is found only to attach the click forwarder.
    view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
    ivPageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flUpdate, "method 'onClick'");
    flUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flCallUs, "method 'onClick'");
    flCallUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flTermsOfUse, "method 'onClick'");
    flTermsOfUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flPrecautions, "method 'onClick'");
    flPrecautionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flPrivacyPolicy, "method 'onClick'");
    flPrivacyPolicyView = view;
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
    // The target is read into a local and the field nulled before fields are cleared, so a repeat
    // call fails at the check.
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
    target.tvAppName = null;
    target.viewTag = null;
    target.clOpenPro = null;
    target.tvOpenTip = null;
    target.tvOpenPro = null;
    target.tvExpireDate = null;
    target.iv_new_update = null;
    target.ll_about = null;

    // Listeners are removed before the references are dropped, so released views no longer call
    // back into the activity.
    clOpenProView.setOnClickListener(null);
    clOpenProView = null;
    ivPageBackView.setOnClickListener(null);
    ivPageBackView = null;
    flUpdateView.setOnClickListener(null);
    flUpdateView = null;
    flCallUsView.setOnClickListener(null);
    flCallUsView = null;
    flTermsOfUseView.setOnClickListener(null);
    flTermsOfUseView = null;
    flPrecautionsView.setOnClickListener(null);
    flPrecautionsView = null;
    flPrivacyPolicyView.setOnClickListener(null);
    flPrivacyPolicyView = null;
  }
}
