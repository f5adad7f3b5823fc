/*
 * Shows a full-screen splash ad on the splash layout and closes itself when the ad allows
 * skipping. If app configuration is not yet initialised, it closes at once instead.
 */
package com.selvatra.zwxg.i7k;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.selvatra.zwxg.i7k.app.MyApplication;
import app.main.SkipPagerListener;
import app.main.SplashAdHelper;
import com.selvatra.zwxg.i7k.view.splash.SplashDirtyView;

public class SplashAdActivity extends BaseActivity {
    @BindView(R.id.splashContainer)
    public FrameLayout splashContainer;
    @BindView(R.id.splashDirtyView)
    public SplashDirtyView splashDirtyView;

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Without initialised configuration, no ad is requested.
        if (!MyApplication.getInstanceSynchronized().configInited) {
            finish();
            return;
        }
        showSplashAd();
    }

    public final void showSplashAd() {
        // Unlike the launch splash, this passes true as the third argument unconditionally.
        SplashAdHelper.showSplashAd(this, splashContainer, true, new SkipPagerListener() {
            @Override
            public void skipNextPager() {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    /**
     * Back is ignored, so only the ad's skip callback closes this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
