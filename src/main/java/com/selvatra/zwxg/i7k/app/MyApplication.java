/*
 * Sets up app-wide services when the process starts: it publishes itself as a static instance,
 * configures the Realm database at schema version 1 with a migration, initializes the BFYConfig
 * library and registers activity lifecycle callbacks. Those callbacks count started activities to
 * detect when the app goes to the background and when it returns. On a return they may open
 * SplashAdActivity over the current screen after a short delay. A separate path fetches or reuses
 * a cached OAID device id, initializes the config with it and sets configInited, which the
 * foreground check requires before it shows an ad.
 */
package com.selvatra.zwxg.i7k.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.selvatra.zwxg.i7k.BaseActivity;
import com.selvatra.zwxg.i7k.SplashActivity;
import com.selvatra.zwxg.i7k.SplashAdActivity;
import com.selvatra.zwxg.i7k.push.activity.BrowserUrlActivity;

import account.LoginManager;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.Utils;
import app.main.AppHelper;
import app.main.DbMigration;
import app.main.DeviceIdHelper;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class MyApplication extends Application {
    /**
     * Set in onCreate; null before then.
     */
    public static MyApplication instance;
    public static boolean isReady = false;
    /**
     * Started minus stopped activities, so it drops to 0 when no activity is visible.
     */
    public int activityCount = 0;
    public boolean applyInitPermission = false;
    public boolean isBrowseOnly = false;
    /**
     * Any nonzero value blocks the ad on return to the foreground.
     */
    public static int adLock  = 0;
    public long startTimeMillis;

    public boolean inBackground = false;  // 是否在后台状态
    /**
     * Stamped on entry to the background and by each checkThrottle call that passes, so it decides
     * how soon a return can trigger an ad.
     */
    public long lastThrottleTime = 0;     // 上一次处理回调的时间
    public String oaid = "";
    public long lastCheckTime;
    public boolean configInited = false;





    public static MyApplication getInstance() {

        return instance;
    }

    /**
     * Locks on the class but returns the same field as getInstance.
     */
    public static synchronized MyApplication getInstanceSynchronized() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate runs, so that classes outside the primary dex file can
        // load on older platforms.
        MultiDex.install(base);
    }
    /**
     * The OAID reaches the ad SDK only when a value is cached and it is not "error". Android id
     * requests follow the remote "reportUserData" parameter being "true".
     */
    public void initAds() {
        MyApplication app = instance;
        LoginManager.getInstance().init(app);
        String oaid = SPStaticUtils.getString("oaid_", "");
        if(!TextUtils.isEmpty(oaid)&& !oaid.equals("error")) {
            BFYAdMethod.setOAID(oaid);
        }
        BFYAdMethod.setIsRequestAndroidId(BFYConfig.getOtherParamsForKey("reportUserData","").equals("true"));
        BFYAdMethod.initAd(app, AppUtils.getAppName()+"_android",true, AppHelper.getAdIds(),true);

    }

    public final void registerAdLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) { }
            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                activityCount++;
                // 从后台回到前台时，满足条件则展示开屏广告
                if (activityCount == 1&& inBackground) {
                    android.util.Log.e("MyApplication", "onActivityStarted: " + "应用进入前台");
                    // Cleared before the checks below, so a skipped ad still counts as a return to
                    // the foreground.
                    inBackground = false;
                    if (!configInited) return;
                    // lastThrottleTime was stamped on entry to the background, so a return within
                    // 700 ms shows no ad; otherwise the stamp moves to now.
                    if (checkThrottle(700)) return;
                    if (adLock != 0) return;
                    // A stored banAd flag suppresses one ad and is reset here.
                    if (PreferenceUtil.getBoolean("banAd", false)) {
                        PreferenceUtil.put("banAd", false);
                        return;
                    } else {
                        // No ad appears over the splash screens, the ad screen itself or the
                        // browser screen, and none for VIP users. Other screens qualify only if
                        // they extend BaseActivity.
                        if ((activity instanceof SplashActivity) || (activity instanceof BrowserUrlActivity)|| (activity instanceof SplashAdActivity)) {
                            return;
                        } else {
                            if (AppHelper.isVipActive()) return;
                            if (activity instanceof BaseActivity) {
                                // Handler() binds to the calling thread's looper, which is the
                                // main thread for lifecycle callbacks. The 100 ms delay and the
                                // isFinishing check skip an activity that closes in between.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!activity.isFinishing()) {
                                            activity.startActivity(new Intent(activity, SplashAdActivity.class));
                                        }
                                    }
                                }, 100);
                            } else {
                                return;
                            }
                        }
                    }
                }
            }


            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }
            @Override
            public void onActivityPaused(@NonNull Activity activity) { }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                activityCount--;
                // The inBackground guard records entry to the background only once, even if the
                // count falls below zero.
                if (activityCount <= 0) {
                    if (!inBackground) {
                        android.util.Log.e("MyApplication", "onActivityStarted: " + "应用进入后台");
                        inBackground = true;
                        lastThrottleTime = System.currentTimeMillis();
                        PreferenceUtil.put("banService", false);
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) { }
            @Override
            public void onActivityDestroyed(@NonNull Activity activity) { }


        });
    }
    //距上次触发不足指定毫秒数时返回 true，避免频繁触发
    public final boolean checkThrottle(int second) {
        // The argument is in milliseconds. A call that passes moves lastThrottleTime to now, so
        // each pass starts a new window.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastThrottleTime < second) {
            return true; // 太快了，跳过
        }
        lastThrottleTime = currentTime;
        return false;
    }
    /**
     * With no cached OAID, it fetches one asynchronously and posts the config setup to the main
     * thread. A failure caches "error", so later runs take the cached branch instead of fetching
     * again.
     */
    public void initOaidAndConfig() {
        String oaid = SPStaticUtils.getString("oaid_", "");
        if (oaid.equals("")) {
            DeviceIdHelper deviceIdHelper = new DeviceIdHelper(new DeviceIdHelper.IdCallback() {
                @Override
                public void onSuccess(@NonNull String oaid) {
                    SPStaticUtils.put("oaid_", oaid);
                    MyApplication.this.oaid = oaid;
                    new Handler(Looper.getMainLooper()).post(() -> {
                        BFYConfig.init(AppUtils.getAppName(), AppUtils.getAppPackageName(), "YOUR_APP_ID", "YOUR_APP_SECRET", AppUtils.getAppVersionName(), String.valueOf(AppUtils.getAppVersionCode()), "yingyongbao", MyApplication.this.oaid, MyApplication.getInstance());
                        configInited = true;
                    });

                }

                @Override
                public void onError(@NonNull String error) {

                    MyApplication.this.oaid = "error";
                    SPStaticUtils.put("oaid_", MyApplication.this.oaid);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        BFYConfig.init(AppUtils.getAppName(), AppUtils.getAppPackageName(), "YOUR_APP_ID", "YOUR_APP_SECRET", AppUtils.getAppVersionName(), String.valueOf(AppUtils.getAppVersionCode()), "yingyongbao", MyApplication.this.oaid, MyApplication.getInstance());
                        configInited = true;
                    });

                }
            });
            deviceIdHelper.fetchDeviceIds(this);
        } else {
            // Uses the cached value directly, which may be "error", on the calling thread.
            BFYConfig.init(AppUtils.getAppName(), AppUtils.getAppPackageName(), "YOUR_APP_ID", "YOUR_APP_SECRET", AppUtils.getAppVersionName(), String.valueOf(AppUtils.getAppVersionCode()), "yingyongbao", SPStaticUtils.getString("oaid_", ""), instance);
            configInited = true;
        }

    }
    @Override
    public void onCreate() {
            super.onCreate();

        // Assigned before the calls below that read getInstance.
        instance = this;

        BFYConfig.setApp(this);
        Utils.init(this);

        Realm.init(this);

        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        // Realm rejects reads and writes on the UI thread by default; these two settings allow
        // them.
        builder.allowWritesOnUiThread(true);
        builder.allowQueriesOnUiThread(true);
        // A database file with an older schema version is upgraded through DbMigration.
        builder.schemaVersion(1L);
        builder.migration(new DbMigration());
        Realm.setDefaultConfiguration(builder.build());

        // This overload takes no OAID and leaves configInited false. In this class only
        // initOaidAndConfig sets configInited, so the foreground ad stays off until that method
        // completes.
        BFYConfig.init(AppUtils.getAppName(), AppUtils.getAppPackageName(), "YOUR_APP_ID", "YOUR_APP_SECRET", AppUtils.getAppVersionName(), String.valueOf(AppUtils.getAppVersionCode()), "yingyongbao", MyApplication.getInstance());
        // Registered last, so counting starts with the first activity that opens.
        registerAdLifecycleCallbacks();
    }

}
