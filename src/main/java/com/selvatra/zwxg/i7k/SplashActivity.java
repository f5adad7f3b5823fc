/*
 * Runs the launch screen: it spins the hour-hand image once, loads remote settings, shows privacy
 * consent when needed, requests permissions, waits for configuration and the ad library, then
 * opens the next screen. After the one-second animation, loadConfig starts two requests, and
 * whichever answers second calls checkVersionAndPermissions. That method runs at most once,
 * guarded by initStarted, and either shows the consent dialog or goes straight to prepareAndInit.
 * prepareAndInit and initAds each poll with a ten-second CountDownTimer. The flow ends in
 * navigateToMain, which runs at most once and opens MainActivity or OnlyWatchActivity.
 */
package com.selvatra.zwxg.i7k;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.BFYMethodListener;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.request.BFYRequest;
import com.raldator.zh.bafenyilib.request.BFYRequestListener;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.gyf.immersionbar.BarHide;
import com.selvatra.zwxg.i7k.app.MyApplication;
import app.callback.ActionCallback;
import com.selvatra.zwxg.i7k.onlywatch.OnlyWatchActivity;
import app.main.AppHelper;
import app.main.EventLogger;
import app.main.PermissionUtils;
import app.main.SkipPagerListener;
import app.main.SplashAdHelper;
import com.selvatra.zwxg.i7k.view.splash.SplashDirtyView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SplashActivity extends BaseActivity {
    @BindView(R.id.splashContainer)
    public FrameLayout splashContainer;
    @BindView(R.id.splashDirtyView)
    public SplashDirtyView splashDirtyView;
    @BindView(R.id.ivHourHand)
    public ImageView ivHourHand;

    /**
     * Set when the parameter sync answers. Together with tenseCityReady, it lets only the second
     * of the two loadConfig callbacks continue the flow.
     */
    public boolean resultReceived;
    public boolean tenseCityReady;
    /**
     * Lets navigateToMain run only once, although the ad skip callback, the ad timeout and the
     * delayed post can all reach it. initStarted does the same for checkVersionAndPermissions.
     */
    public boolean navigated;
    public boolean initStarted;

    /**
     * Requested together, and only when the remote flag isApplyInitPermission is "true".
     * Afterwards only the READ_PHONE_STATE result is stored.
     */
    public final String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};
    public CountDownTimer adTimer;
    /**
     * Static field, read and cleared inside its own tick callback. It is set to null once the
     * config is seen, so later ticks do nothing.
     */
    public static CountDownTimer oaidTimer;

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.hideBar(BarHide.FLAG_HIDE_BAR);
        immersionBar.fitsSystemWindows(false);
        immersionBar.init();
        getSwipeBackLayout().setEnableGesture(false);   //禁用右滑返回
        // isBrowseOnly is set when the privacy dialog was cancelled. On the next launch the
        // animation and loadConfig are skipped, the dialog is shown again and the flag is cleared.
        if (MyApplication.getInstanceSynchronized().isBrowseOnly) {
            //跳过动画，直接进行版本校验和权限申请
            MyApplication.getInstanceSynchronized().isBrowseOnly = false;
            checkVersionAndPermissions();
        } else {
            // Posting runs the animation after the view is laid out. The end of the animation
            // triggers loadConfig.
            ivHourHand.post(this::startHourHandAnimation);
        }
    }

    /**
     * Stores a notification's url, and its title cut to five characters, for later screens. For
     * example, the title "Morning news" is saved as "Morni", while "News" is saved unchanged.
     * adLock is set to 1 only for such launches.
     */
    public final void handleNotifyIntent() {
        if (getIntent() != null && getIntent().getStringExtra("url") != null) {
            Log.e("hhc", "本地通知进入");
            MyApplication.adLock = 1;
            PreferenceUtil.put("notifyUrl", getIntent().getStringExtra("url"));
            if (getIntent().getStringExtra("title") != null) {
                String title = getIntent().getStringExtra("title");
                if (title != null && title.length() > 4) {
                    title = title.substring(0, 5);
                }
                PreferenceUtil.put("notifyTitle", title);
            }
        }
    }

    /**
     * 记录首次启动日期，并标记当天是否为新用户
     */
    public final void recordFirstLaunch() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // firstInto defaults to true, so only the very first launch records the date and logs the
        // new-user event.
        if (PreferenceUtil.getBoolean("firstInto", true)) {
            PreferenceUtil.put("firstInto", false);
            PreferenceUtil.put("firstDay", sdf.format(new Date()));
            EventLogger.logEvent("001-1.30600.0-new1");
        }
        // newUser is true only on the calendar day of the first launch, compared as yyyy-MM-dd
        // strings. A launch on any later day sets it to false.
        if (sdf.format(new Date()).equals(PreferenceUtil.getString("firstDay", ""))) {
            PreferenceUtil.put("newUser", true);
        } else {
            PreferenceUtil.put("newUser", false);
        }
    }

    public final void checkVersionAndPermissions() {
        // Both loadConfig callbacks and the browse-only path can reach here, and the flag lets
        // only the first call proceed. A null container returns early.
        if (splashContainer == null || initStarted) return;
        initStarted = true;
        MyApplication.getInstanceSynchronized().applyInitPermission = BFYConfig.getOtherParamsForKey("isApplyInitPermission", "").equals("true");
        String appVersion = PreferenceUtil.getString("app_version", "");
        // The consent dialog shows on first install and after every version change, because the
        // version saved on acceptance must match the running one.
        if (TextUtils.isEmpty(appVersion) || !appVersion.equals(AppUtils.getAppVersionName())) {
            PermissionUtils.showPrivacyDialog(this, new ActionCallback() {
                @Override
                public void onStarted() {
                    MyApplication.getInstanceSynchronized().initAds();
                    PreferenceUtil.put("app_version", AppUtils.getAppVersionName());
                    // Without the remote permission flag, PhoneState is stored as false and no
                    // permission is requested.
                    if (!MyApplication.getInstanceSynchronized().applyInitPermission) {
                        PreferenceUtil.put("PhoneState", false);
                        prepareAndInit();
                    } else {
                        requestPhonePermission();
                    }
                }

                @Override
                public void onStopped() {
                    finish();
                }

                @Override
                public void onCancelled() {
                    // Cancelling consent opens the browse-only screen now. Through the flag, it
                    // also makes the next launch skip straight to this dialog again.
                    MyApplication.getInstanceSynchronized().isBrowseOnly = true;
                    navigateToMain();
                }
            });
        } else {
            MyApplication.getInstanceSynchronized().initAds();
            prepareAndInit();
        }
    }

    public final void requestPhonePermission() {
        if (!AppHelper.hasPermissions(this, permissions)) {
            // The answer arrives in onRequestPermissionsResult under the same request code, 1315.
            ActivityCompat.requestPermissions(this, permissions, 1315);
        } else {
            PreferenceUtil.put("PhoneState", true);
            prepareAndInit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (splashContainer == null) return;
        // When the permissions array is empty, the flow does not continue from here.
        if (permissions.length == 0) return;

        if (requestCode == 1315) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                PreferenceUtil.put("PhoneState", true);
            }
            // Initialization continues whether or not the permission was granted; only the stored
            // PhoneState differs.
            prepareAndInit();
        }
    }

    public final void startHourHandAnimation() {
        // One full turn about the image's center, lasting one second and not repeated.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
//        设置转动时间，单位：毫秒
        rotateAnimation.setDuration(1000);
        ivHourHand.startAnimation(rotateAnimation);

        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                loadConfig();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public final void prepareAndInit() {
        recordFirstLaunch();
        MyApplication.getInstanceSynchronized().initOaidAndConfig();
        if (MyApplication.getInstanceSynchronized().configInited) {
            initAds();
        } else {
            // Rechecks configInited every 500 ms. If it never turns true, after 10 s the OAID is
            // marked "error", configInited is forced true and initAds runs anyway.
            oaidTimer = new CountDownTimer(10000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (MyApplication.getInstanceSynchronized().configInited) {
                        // After the first success the timer is cancelled and nulled, so a late
                        // tick cannot run initAds a second time.
                        if (oaidTimer != null) {
                            initAds();
                            oaidTimer.cancel();
                        }
                        oaidTimer = null;
                    }
                }

                @Override
                public void onFinish() {
                    SPStaticUtils.put("oaid_", "error");
                    MyApplication.getInstanceSynchronized().configInited = true;
                    initAds();
                }
            }.start();
        }
    }

    public final void initAds() {
        postEvent(2, null);
        // Tells the library whether the phone permission was granted. The value stays false when
        // the permission was not requested.
        BFYMethod.setPhoneState(PreferenceUtil.getBoolean("PhoneState", false));
        BFYMethod.report(this, "");
        BFYAdMethod.initAd(this, getResources().getString(R.string.app_name) + "_android", false, BFYConfig.getOtherParamsForKey("adJson", ""), false);

        // With ads enabled, the splash ad is shown once the ad library reports it is initialised,
        // checked every 500 ms. If that never happens within 10 s, onFinish navigates without an
        // ad.
        if (AppHelper.shouldShowAds()) {
            adTimer = new CountDownTimer(10000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (!BFYAdMethod.isNotInitAd() && BFYAdMethod.isTTInit()) {
                        if (adTimer != null) {
                            // The third argument is true for an active VIP or when getTenseCity is
                            // true. The ad's skip callback leads to navigateToMain.
                            SplashAdHelper.showSplashAd(SplashActivity.this, splashContainer, AppHelper.isVipActive() || BFYConfig.getTenseCity(), new SkipPagerListener() {
                                @Override
                                public void skipNextPager() {
                                    navigateToMain();
                                }
                            });
                            adTimer.cancel();
                        }
                        adTimer = null;
                    }
                }

                @Override
                public void onFinish() {
                    navigateToMain();
                }
            }.start();
        } else {
            // Without ads, the splash stays for one more second before navigating.
            new Handler().postDelayed(this::navigateToMain, 1000);
        }
    }

    public final void navigateToMain() {
        if (navigated) return;
        navigated = true;
        Intent intent = new Intent(this, MainActivity.class);
        // isBrowseOnly (consent cancelled) sends the user to OnlyWatchActivity instead of
        // MainActivity.
        startActivity(MyApplication.getInstanceSynchronized().isBrowseOnly ? new Intent(this, OnlyWatchActivity.class) : intent);
        finish();
    }

    public void loadConfig() {
        // If the activity is already finishing when the animation ends, no requests are made.
        if (isFinishing()) return;
        handleNotifyIntent();
        // syncParams and getTenseCity can answer in either order. Each checks whether the other
        // has already answered, and only the second one calls checkVersionAndPermissions on the UI
        // thread.
        AppHelper.syncParams(new AppHelper.ResultListener() {
            @Override
            public void onResult(boolean result) {
                resultReceived = true;
                if (tenseCityReady)
                    runOnUiThread(() -> checkVersionAndPermissions());
            }
        });
        //获取服务器时间戳
        BFYRequest.getTimeStamp(new BFYRequestListener.TimeStampResult() {
            @Override
            public void onResult(boolean success, String result) {
                if (success) {
                    // The server sends seconds, converted here to milliseconds; for example, "12"
                    // gives 12000. On failure the device clock is used instead, and lastCheckTime
                    // records when the value was set.
                    MyApplication.getInstanceSynchronized().startTimeMillis = Long.parseLong(result) * 1000L;
                } else {
                    MyApplication.getInstanceSynchronized().startTimeMillis = System.currentTimeMillis();
                }
                MyApplication.getInstanceSynchronized().lastCheckTime = System.currentTimeMillis();
            }
        });
        BFYMethod.getTenseCity("YOUR_APP_ID", "YOUR_APP_SECRET", "yingyongbao", new BFYMethodListener.ITenseCityCallback() {
            @Override
            public void onShowResult(boolean showResult, boolean leave, String subChannel, String cityId) {
                if (resultReceived) runOnUiThread(() -> checkVersionAndPermissions());
                else tenseCityReady = true;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    /**
     * Back presses are ignored while the splash flow runs.
     */
    @Override
    public void onBackPressed() {
    }
}
