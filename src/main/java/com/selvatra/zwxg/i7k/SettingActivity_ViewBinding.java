/*
 * Binds the settings screen's views into a SettingActivity with ButterKnife and sends clicks on
 * eight views to its single onClick handler. The constructor looks up each id in the source
 * hierarchy, failing if a required view is missing. It assigns the typed views to the activity's
 * fields and attaches a debouncing click listener to each clickable one. The clickable views are
 * also kept in this binder's own fields so unbind can detach their listeners. unbind clears the
 * activity's fields and may run only once per binding.
 */
package com.selvatra.zwxg.i7k;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. unbind sets it to null, which is how a second unbind is detected.
     */
    public SettingActivity target;
    /**
     * Views that carry click listeners, kept so unbind can remove them, including views that have
     * no field in the activity.
     */
    public View viewFlAccountInfo;
    public View viewTvRenew;
    public View viewFlFeedback;
    public View viewFlScore;
    public View viewFlInvited;
    public View viewFlAboutUs;
    public View viewIvPageBack;
    public View viewTvOpenPro;

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        // One local is reused for each clickable view: the view is found, cast into the activity
        // field where there is one, remembered in this binder, then given a listener.
        View view;
        target.clOpenPro = Utils.findRequiredViewAsType(source, R.id.clOpenPro, "field 'clOpenPro'", ConstraintLayout.class);
        target.clIsPro = Utils.findRequiredViewAsType(source, R.id.clIsPro, "field 'clIsPro'", ConstraintLayout.class);
        target.viewTag = Utils.findRequiredView(source, R.id.viewTag, "field 'viewTag'");
        view = Utils.findRequiredView(source, R.id.flAccountInfo, "field 'flAccountInfo' and method 'onClick'");
        target.flAccountInfo = Utils.castView(view, R.id.flAccountInfo, "field 'flAccountInfo'", FrameLayout.class);
        viewFlAccountInfo = view;
        // ButterKnife's debouncing listener ignores clicks that arrive in quick succession before
        // calling doClick. All eight clickable views forward to the same target.onClick, which
        // tells them apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvVipType = Utils.findRequiredViewAsType(source, R.id.tvVipType, "field 'tvVipType'", TextView.class);
        target.tvVipState = Utils.findRequiredViewAsType(source, R.id.tvVipState, "field 'tvVipState'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvRenew, "field 'tvRenew' and method 'onClick'");
        target.tvRenew = Utils.castView(view, R.id.tvRenew, "field 'tvRenew'", TextView.class);
        viewTvRenew = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This view and the five found after it are looked up only for their click handlers and
        // have no activity field, so the description names just the method.
        view = Utils.findRequiredView(source, R.id.flFeedback, "method 'onClick'");
        viewFlFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.flScore, "method 'onClick'");
        viewFlScore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.flInvited, "method 'onClick'");
        viewFlInvited = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.flAboutUs, "method 'onClick'");
        viewFlAboutUs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
        viewIvPageBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvOpenPro, "method 'onClick'");
        viewTvOpenPro = view;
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
        SettingActivity target = this.target;
        // A second call fails here instead of touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clOpenPro = null;
        target.clIsPro = null;
        target.viewTag = null;
        target.flAccountInfo = null;
        target.tvVipType = null;
        target.tvVipState = null;
        target.tvRenew = null;

        // The anonymous listeners capture the activity, so removing them means these views no
        // longer refer to it.
        viewFlAccountInfo.setOnClickListener(null);
        viewFlAccountInfo = null;
        viewTvRenew.setOnClickListener(null);
        viewTvRenew = null;
        viewFlFeedback.setOnClickListener(null);
        viewFlFeedback = null;
        viewFlScore.setOnClickListener(null);
        viewFlScore = null;
        viewFlInvited.setOnClickListener(null);
        viewFlInvited = null;
        viewFlAboutUs.setOnClickListener(null);
        viewFlAboutUs = null;
        viewIvPageBack.setOnClickListener(null);
        viewIvPageBack = null;
        viewTvOpenPro.setOnClickListener(null);
        viewTvOpenPro = null;
    }
}
