/*
 * Binds ProVipActivity's annotated fields to views found under a given root and routes nine
 * clickable views to its onClick. The constructor looks up each id as required, so a layout
 * missing one of them fails at bind time rather than with a null later on. Views that receive a
 * listener are kept in fields so that unbind can remove those listeners. unbind also nulls the
 * activity's view fields and the target, and it may run only once.
 */
package com.selvatra.zwxg.i7k;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvatra.zwxg.i7k.view.AutoPollRecyclerView;

public class ProVipActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the binding as already released.
   */
  public ProVipActivity target;

  /**
   * Kept only so that unbind can detach the click listener set on this view; the other View fields
   * below serve the same purpose.
   */
  public View clYearProView;

  public View clMonthProView;

  public View clProView;

  public View tvRenewNowView;

  public View ivPageBackView;

  public View tvRestoreView;

  public View tvOpenProNowView;

  public View tvTermUseView;

  public View tvPrivacyPolicyView;

  @UiThread
  public ProVipActivity_ViewBinding(final ProVipActivity target, View source) {
    this.target = target;

    // Reused for each clickable view. It is first found untyped, so one reference serves the
    // listener and, where one exists, the typed field.
    View view;
    target.tvYearMoney = Utils.findRequiredViewAsType(source, R.id.tvYearMoney, "field 'tvYearMoney'", TextView.class);
    target.tvYearUnit = Utils.findRequiredViewAsType(source, R.id.tvYearUnit, "field 'tvYearUnit'", TextView.class);
    target.tvYearTip = Utils.findRequiredViewAsType(source, R.id.tvYearTip, "field 'tvYearTip'", TextView.class);
    // The message names both the field and the method, so a missing view reports every binding
    // that needed it.
    view = Utils.findRequiredView(source, R.id.clYearPro, "field 'clYearPro' and method 'onClick'");
    target.clYearPro = Utils.castView(view, R.id.clYearPro, "field 'clYearPro'", ConstraintLayout.class);
    clYearProView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click has been
    // re-enabled on the main thread, so a double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every handler forwards to the single onClick, which branches on the view id.
        target.onClick(v);
      }
    });
    target.tvMonthMoney = Utils.findRequiredViewAsType(source, R.id.tvMonthMoney, "field 'tvMonthMoney'", TextView.class);
    target.tvMonthUnit = Utils.findRequiredViewAsType(source, R.id.tvMonthUnit, "field 'tvMonthUnit'", TextView.class);
    target.tvMonthTip = Utils.findRequiredViewAsType(source, R.id.tvMonthTip, "field 'tvMonthTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clMonthPro, "field 'clMonthPro' and method 'onClick'");
    target.clMonthPro = Utils.castView(view, R.id.clMonthPro, "field 'clMonthPro'", ConstraintLayout.class);
    clMonthProView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvProMoney = Utils.findRequiredViewAsType(source, R.id.tvProMoney, "field 'tvProMoney'", TextView.class);
    target.tvProUnit = Utils.findRequiredViewAsType(source, R.id.tvProUnit, "field 'tvProUnit'", TextView.class);
    target.tvProTip = Utils.findRequiredViewAsType(source, R.id.tvProTip, "field 'tvProTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clPro, "field 'clPro' and method 'onClick'");
    target.clPro = Utils.castView(view, R.id.clPro, "field 'clPro'", ConstraintLayout.class);
    clProView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.clNoVip = Utils.findRequiredViewAsType(source, R.id.clNoVip, "field 'clNoVip'", ConstraintLayout.class);
    target.clRenew = Utils.findRequiredViewAsType(source, R.id.clRenew, "field 'clRenew'", ConstraintLayout.class);
    target.tvExpireDate = Utils.findRequiredViewAsType(source, R.id.tvExpireDate, "field 'tvExpireDate'", TextView.class);
    target.rvPrivilege = Utils.findRequiredViewAsType(source, R.id.rvPrivilege, "field 'rvPrivilege'", AutoPollRecyclerView.class);
    target.rvPrivilege2 = Utils.findRequiredViewAsType(source, R.id.rvPrivilege2, "field 'rvPrivilege2'", AutoPollRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvRenewNow, "field 'tvRenewNow' and method 'onClick'");
    target.tvRenewNow = Utils.castView(view, R.id.tvRenewNow, "field 'tvRenewNow'", TextView.class);
    tvRenewNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound for clicks only: the activity has no field for this view, so only the listener field
    // here holds it.
    view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
    ivPageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRestore, "method 'onClick'");
    tvRestoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOpenProNow, "method 'onClick'");
    tvOpenProNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTermUse, "method 'onClick'");
    tvTermUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrivacyPolicy, "method 'onClick'");
    tvPrivacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProVipActivity target = this.target;
    // A second call finds target already null and throws instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the check above catches any repeat call.
    this.target = null;

    target.tvYearMoney = null;
    target.tvYearUnit = null;
    target.tvYearTip = null;
    target.clYearPro = null;
    target.tvMonthMoney = null;
    target.tvMonthUnit = null;
    target.tvMonthTip = null;
    target.clMonthPro = null;
    target.tvProMoney = null;
    target.tvProUnit = null;
    target.tvProTip = null;
    target.clPro = null;
    target.clNoVip = null;
    target.clRenew = null;
    target.tvExpireDate = null;
    target.rvPrivilege = null;
    target.rvPrivilege2 = null;
    target.tvRenewNow = null;

    // Removes each listener so the views no longer hold the activity through it.
    clYearProView.setOnClickListener(null);
    clYearProView = null;
    clMonthProView.setOnClickListener(null);
    clMonthProView = null;
    clProView.setOnClickListener(null);
    clProView = null;
    tvRenewNowView.setOnClickListener(null);
    tvRenewNowView = null;
    ivPageBackView.setOnClickListener(null);
    ivPageBackView = null;
    tvRestoreView.setOnClickListener(null);
    tvRestoreView = null;
    tvOpenProNowView.setOnClickListener(null);
    tvOpenProNowView = null;
    tvTermUseView.setOnClickListener(null);
    tvTermUseView = null;
    tvPrivacyPolicyView.setOnClickListener(null);
    tvPrivacyPolicyView = null;
  }
}
