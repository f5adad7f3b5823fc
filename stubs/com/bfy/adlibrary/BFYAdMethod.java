// Stand-in for the ad library (com.bfy.adlibrary), an ad service that is not rebuilt here: initAd
// marks it ready, and no ad is ever shown. A splash ad ends at once in skipNextPager, a full-screen
// ad in error.
package com.bfy.adlibrary;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.bfy.adlibrary.impl.SplashAdCallBack;

public class BFYAdMethod {
    private static boolean initialized;

    public static void initAd(Context context, String appName, boolean isDebug, String adJson, boolean isMainProcess) {
        initialized = true;
    }

    public static boolean isNotInitAd() {
        return !initialized;
    }

    public static boolean isTTInit() {
        return initialized;
    }

    public static void setOAID(String oaid) {
    }

    public static void setIsRequestAndroidId(boolean request) {
    }

    public static void showSplashAd(Activity activity, ViewGroup container, String adServer, String adJson, boolean enable,
                                    String splashAd, SplashAdCallBack callBack) {
        callBack.skipNextPager();
    }

    public static void showFullScreenVideoAd(Activity activity, String adServer, String adJson, FullScreenVideoAdCallback callback) {
        callback.error(false, "no ad", -1);
    }
}
