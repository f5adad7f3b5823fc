/*
 * Connects NewDailyActivity's annotated fields and click handler to the views of a layout. The
 * constructor looks up each required id in source, assigns six view fields on the target, and
 * gives four views a DebouncingOnClickListener that forwards to target.onClick. The four clickable
 * views are kept in fields so unbind can detach their listeners. unbind clears target first, so a
 * second call throws IllegalStateException.
 */
package com.selvatra.zwxg.i7k;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.itheima.wheelpicker.WheelPicker;

public class NewDailyActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value means the bindings are already
     * cleared.
     */
    public NewDailyActivity target;

    public View frequencyView;

    public View backView;

    public View advanceRemindView;

    public View addView;

    @UiThread
    public NewDailyActivity_ViewBinding(NewDailyActivity target, View source) {
        this.target = target;

        View view;
        target.iv_notch = Utils.findRequiredViewAsType(source, R.id.iv_notch, "field 'iv_notch'", ImageView.class);
        target.wp_hour = Utils.findRequiredViewAsType(source, R.id.wp_hour, "field 'wp_hour'", WheelPicker.class);
        target.wp_minute = Utils.findRequiredViewAsType(source, R.id.wp_minute, "field 'wp_minute'", WheelPicker.class);
        // tv_frequency is fetched once as a plain View so the same object can be cast into the
        // field and also given the click listener; tv_advance_remind below follows the same
        // pattern. The message names both uses for the error raised when the id is missing.
        view = Utils.findRequiredView(source, R.id.tv_frequency, "field 'tv_frequency' and method 'onClick'");
        target.tv_frequency = Utils.castView(view, R.id.tv_frequency, "field 'tv_frequency'", TextView.class);
        frequencyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_advance_remind, "field 'tv_advance_remind' and method 'onClick'");
        target.tv_advance_remind = Utils.castView(view, R.id.tv_advance_remind, "field 'tv_advance_remind'", TextView.class);
        advanceRemindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.et_desc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'et_desc'", EditText.class);
        // iv_back and iv_add only carry the click handler, so they are kept here but not assigned
        // to any target field.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_add, "method 'onClick'");
        addView = view;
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
        // Copies target into a local before clearing the field, so the view fields below can still
        // be nulled after this binding marks itself cleared.
        NewDailyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_notch = null;
        target.wp_hour = null;
        target.wp_minute = null;
        target.tv_frequency = null;
        target.tv_advance_remind = null;
        target.et_desc = null;

        frequencyView.setOnClickListener(null);
        frequencyView = null;
        advanceRemindView.setOnClickListener(null);
        advanceRemindView = null;
        backView.setOnClickListener(null);
        backView = null;
        addView.setOnClickListener(null);
        addView = null;
    }
}
