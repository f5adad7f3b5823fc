/*
 * Binds the splash layout's ad container, SplashDirtyView and hour-hand image into a
 * SplashActivity with ButterKnife, and each lookup fails if its id is missing. unbind clears those
 * three fields and throws on a second call.
 */
package com.selvatra.zwxg.i7k;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvatra.zwxg.i7k.view.splash.SplashDirtyView;

public class SplashActivity_ViewBinding implements Unbinder {
    public SplashActivity activity;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity obj, View view) {
        this.activity = obj;
        obj.splashContainer = Utils.findRequiredViewAsType(view, R.id.splashContainer, "field 'splashContainer'", FrameLayout.class);
        obj.splashDirtyView = Utils.findRequiredViewAsType(view, R.id.splashDirtyView, "field 'splashDirtyView'", SplashDirtyView.class);
        obj.ivHourHand = Utils.findRequiredViewAsType(view, R.id.ivHourHand, "field 'ivHourHand'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.activity;
        // activity is null only after an earlier unbind, so a repeat call fails here instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        target.splashContainer = null;
        target.splashDirtyView = null;
        target.ivHourHand = null;
    }
}
