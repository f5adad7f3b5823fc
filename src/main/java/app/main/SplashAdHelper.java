/*
 * Shows a splash ad through BFYAdMethod, with settings taken from BFYConfig, and forwards the ad's
 * skip signal to the caller's SkipPagerListener. Events are logged only while the newUser
 * preference is true.
 */
package app.main;

import android.app.Activity;
import android.view.ViewGroup;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.SplashAdCallBack;

//广告
public class SplashAdHelper {
    public static void showSplashAd(Activity activity, ViewGroup splashContainer, boolean enable, SkipPagerListener skipPagerListener) {
        // Returns without showing anything when the activity is already finishing.
        if (activity.isFinishing()) return;
        if (PreferenceUtil.getBoolean("newUser", false))
            EventLogger.logEvent("004-1.30600.0-new4");
        // Passes the ad server, the adJson parameter and the splashAd parameter from config, where
        // splashAd defaults to one.
        BFYAdMethod.showSplashAd(activity, splashContainer, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), enable, BFYConfig.getOtherParamsForKey("splashAd", "one"), new SplashAdCallBack() {
            @Override
            public void OnShow(boolean isSuccess) {
                if (PreferenceUtil.getBoolean("newUser", false))
                    EventLogger.logEvent("005-1.30600.0-new5");
            }

            @Override
            public void OnClick() {
            }

            @Override
            public void OnError(boolean isSuccess, String msg, int code) {
            }

            // This is the only callback that reaches the caller.
            @Override
            public void skipNextPager() {
                skipPagerListener.skipNextPager();
            }
        });
    }

}
