/*
 * Binds the ad container and SplashDirtyView into a SplashAdActivity with ButterKnife, and each
 * lookup fails on a missing id. unbind clears both fields and can run only once per binding.
 */
package com.selvatra.zwxg.i7k;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvatra.zwxg.i7k.view.splash.SplashDirtyView;

public class SplashAdActivity_ViewBinding implements Unbinder {
    public SplashAdActivity activity;

    @UiThread
    public SplashAdActivity_ViewBinding(SplashAdActivity obj, View view) {
        this.activity = obj;
        obj.splashContainer = Utils.findRequiredViewAsType(view, R.id.splashContainer, "field 'splashContainer'", FrameLayout.class);
        obj.splashDirtyView = Utils.findRequiredViewAsType(view, R.id.splashDirtyView, "field 'splashDirtyView'", SplashDirtyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashAdActivity target = this.activity;
        // A null activity means unbind already ran, so a repeat call fails here instead of
        // clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        target.splashContainer = null;
        target.splashDirtyView = null;
    }
}
