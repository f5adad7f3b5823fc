// Stand-in for the maker's base library and its config server (com.raldator.zh.bafenyilib.config):
// the server cannot be had, so its parameters come from params.properties, which ships beside this
// file. Review state is off and ads are on as shipped.
package com.raldator.zh.bafenyilib.config;

import android.app.Application;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class BFYConfig {
    /** The loaded parameters, by key. */
    public static final Map<String, String> params = new HashMap<>();
    private static String appVersionCode = "0";
    private static String statisticalAppId = "";
    private static String statisticalAppSecret = "";
    private static String lastUpdateTime = "0";

    public static void setApp(Application application) {
        // the parameters come from the shipped file, so nothing here needs the application
    }

    public static void init(String appName, String packageName, String appId, String appSecret, String versionName,
                            String versionCode, String channel, Application application) {
        init(appName, packageName, appId, appSecret, versionName, versionCode, channel, "", application);
    }

    public static void init(String appName, String packageName, String appId, String appSecret, String versionName,
                            String versionCode, String channel, String oaid, Application application) {
        statisticalAppId = appId;
        statisticalAppSecret = appSecret;
        appVersionCode = versionCode;
        if (params.isEmpty()) {
            loadParams(lastUpdateTime);
        }
    }

    /** Reads the shipped parameters file; true when it was read. */
    public static boolean loadParams(String timeStamp) {
        Properties properties = new Properties();
        try (InputStream in = BFYConfig.class.getResourceAsStream("params.properties")) {
            if (in == null) {
                return false;
            }
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e("BFYConfig", "params: " + e.getMessage());
            return false;
        }
        for (String key : properties.stringPropertyNames()) {
            params.put(key, properties.getProperty(key));
        }
        lastUpdateTime = timeStamp;
        return true;
    }

    public static String getOtherParamsForKey(String key, String defValue) {
        String value = params.get(key);
        return value == null ? defValue : value;
    }

    public static String getUpdateVersion() {
        return getOtherParamsForKey("update_version", "0");
    }

    public static String getAppVersionCode() {
        return appVersionCode;
    }

    public static String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public static String getStaticticalAppid() {
        return statisticalAppId;
    }

    public static String getStatisticalAppSecret() {
        return statisticalAppSecret;
    }

    public static String getAdServer() {
        return getOtherParamsForKey("adServer", "");
    }

    /** The region switch the splash ad reads. */
    public static boolean getTenseCity() {
        return "true".equals(getOtherParamsForKey("tenseCity", "false"));
    }
}
