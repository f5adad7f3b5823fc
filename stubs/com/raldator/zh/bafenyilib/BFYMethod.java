// Stand-in for the maker's base library (com.raldator.zh.bafenyilib): its helper calls. Switches and
// page addresses come from the parameters BFYConfig loaded; rating and sharing send Android's intents.
package com.raldator.zh.bafenyilib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.raldator.zh.bafenyilib.activity.WebActivity;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.Enum;

public class BFYMethod {
    private static boolean phoneState;

    public static boolean isReviewState() {
        return "true".equals(BFYConfig.getOtherParamsForKey("reviewState", "false"));
    }

    public static boolean isShowAdState() {
        return "true".equals(BFYConfig.getOtherParamsForKey("showAd", "true"));
    }

    public static void setPhoneState(boolean granted) {
        phoneState = granted;
    }

    public static void report(Activity activity, String event) {
        Log.i("BFYMethod", "report " + event + " phoneState=" + phoneState);
    }

    public static String getRelyVersion(String version) {
        return version;
    }

    public static void getTenseCity(String appId, String appSecret, String channel, BFYMethodListener.ITenseCityCallback callback) {
        callback.onShowResult(BFYConfig.getTenseCity(), false, channel, "");
    }

    /** Compares the parameters' update_version with the app's version code. */
    public static void getUpdateType(boolean showDialog, boolean manual, BFYMethodListener.GetUpdateResult result) {
        boolean newer = Integer.parseInt(BFYConfig.getUpdateVersion()) > Integer.parseInt(BFYConfig.getAppVersionCode());
        result.onResult(newer ? Enum.ShowUpdateType.ShowUpdateTypeUpdate : Enum.ShowUpdateType.ShowUpdateTypeNone);
    }

    public static void updateApk(Activity activity) {
        Log.i("BFYMethod", "updateApk");
    }

    /** Opens the page the parameters give for this type. */
    public static void openUrl(Activity activity, Enum.UrlType type) {
        String key = type == Enum.UrlType.UrlTypePrivacy ? "url_privacy"
                : type == Enum.UrlType.UrlTypeUserAgreement ? "url_user_agreement" : "url_feedback";
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", BFYConfig.getOtherParamsForKey(key, ""));
        activity.startActivity(intent);
    }

    /** Asks the store to rate this app. */
    public static void score(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("BFYMethod", "no store: " + e.getMessage());
        }
    }

    /** Shares this app through the system chooser. */
    public static void share(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, AppUtils.getAppName() + " https://m.share.example");
        activity.startActivity(Intent.createChooser(intent, AppUtils.getAppName()));
    }
}
