/*
 * Robolectric tests of app start. The launcher Intent reaches the splash screen, which asks for
 * consent on a new version and then opens home, read-only mode or the permission request. Other
 * tests cover the ad screen shown on return from the background, and the notification path that
 * holds a link until home opens it. BrowserUrlActivity's push links are covered as well. Shared
 * state lives in MyApplication fields and PreferenceUtil values, which the tests set or read
 * directly: configInited, lastThrottleTime, adLock, and app_version, which marks consent as given.
 */
package com.selvatra.zwxg.i7k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;

import com.blankj.utilcode.util.SPStaticUtils;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.selvatra.zwxg.i7k.app.MyApplication;
import com.selvatra.zwxg.i7k.onlywatch.OnlyAboutActivity;
import com.selvatra.zwxg.i7k.onlywatch.OnlyWatchActivity;
import com.selvatra.zwxg.i7k.push.activity.BrowserUrlActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import account.LoginManager;

/** Jobs 1-4, 6 and 7: start-up, the splash, read-only mode, the foreground ad and push links. */
public class StartupTest extends AppTestBase {

    private SplashActivity startFromLauncher() {
        // Taking the launcher Intent from the package manager also proves that the manifest points
        // the launcher at SplashActivity.
        Intent launcher = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        assertNotNull(launcher);
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = launch(SplashActivity.class, launcher);
        idle(1500); // the hour hand turns once, then the config loads
        return splash;
    }

    @Test
    public void firstLaunchAsksConsentThenOpensHome() {
        SplashActivity splash = startFromLauncher();
        Dialog consent = dialog();
        assertTrue(consent.isShowing());

        tap(consent.findViewById(R.id.tvAgree));
        // The long idle gives the splash time to finish its delayed steps before home is expected.
        idle(11000);

        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Agreeing stores the current version as app_version, which later launches compare to skip
        // the dialog. Without a permission grant, PhoneState is stored as false.
        assertEquals("1.0.0", PreferenceUtil.getString("app_version", ""));
        assertFalse(PreferenceUtil.getBoolean("PhoneState", true));
        assertEquals("error", SPStaticUtils.getString("oaid_", ""));
        assertTrue(MyApplication.getInstance().configInited);
        assertNotNull(LoginManager.getInstance().agConnectInstance);
    }

    @Test
    public void refusingConsentClosesTheApp() {
        SplashActivity splash = startFromLauncher();
        tap(dialog().findViewById(R.id.tvRefuse));
        assertTrue(splash.isFinishing());
        assertNull(nextStarted(splash));
        // Refusing finishes the splash without starting anything and leaves app_version empty, so
        // the dialog returns on the next launch.
        assertEquals("", PreferenceUtil.getString("app_version", ""));
    }

    @Test
    public void permissionsAreRequestedWhenTheParametersAskForThem() {
        SplashActivity splash = startFromLauncher();
        // as read from a server whose isApplyInitPermission is "true"
        MyApplication.getInstance().applyInitPermission = true;
        tap(dialog().findViewById(R.id.tvAgree));
        // 1315 is the code of the splash's start-up request; every result passed back is 0,
        // PERMISSION_GRANTED, and PhoneState turns true.
        assertEquals(1315, shadowOf(splash).getLastRequestedPermission().requestCode);

        shadowOf(application).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        splash.onRequestPermissionsResult(1315, splash.permissions, new int[]{0, 0, 0});
        idle(11000);
        assertTrue(PreferenceUtil.getBoolean("PhoneState", false));
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void laterLaunchOfTheSameVersionSkipsConsent() {
        // Storing the current version beforehand takes the consent dialog out of the path.
        PreferenceUtil.put("app_version", "1.0.0");
        SplashActivity splash = startFromLauncher();
        assertNull(dialog());
        idle(11000);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void browseOnlyOpensReadOnlyModeAndConnectAsksAgain() {
        SplashActivity splash = startFromLauncher();
        // Browse-only sets isBrowseOnly and opens the watch screen with its read-only top bar.
        // Connect goes back to the splash and finishes the watch screen.
        tap(dialog().findViewById(R.id.tvBrowse));
        Intent readOnly = nextStarted(splash);
        assertEquals(OnlyWatchActivity.class.getName(), readOnly.getComponent().getClassName());
        assertTrue(MyApplication.getInstance().isBrowseOnly);

        OnlyWatchActivity watch = launch(OnlyWatchActivity.class);
        assertEquals(View.VISIBLE, watch.findViewById(R.id.cl_top).getVisibility());
        assertEquals(View.GONE, watch.findViewById(R.id.cl_top_two).getVisibility());
        tap(watch, R.id.tv_base);
        assertEquals(OnlyAboutActivity.class.getName(), nextStarted(watch).getComponent().getClassName());
        tap(watch, R.id.tv_connect);
        assertEquals(SplashActivity.class.getName(), nextStarted(watch).getComponent().getClassName());
        assertTrue(watch.isFinishing());

        // Relaunching the splash clears isBrowseOnly and shows a new consent dialog, not the
        // earlier one.
        Dialog before = dialog();
        launch(SplashActivity.class);
        assertFalse(MyApplication.getInstance().isBrowseOnly);
        assertTrue(dialog() != before && dialog().isShowing());
    }

    @Test
    public void returningToTheForegroundShowsTheAdScreen() {
        agreedBefore();
        // configInited is set directly because no splash runs here; the first test shows the
        // splash flow sets it.
        MyApplication.getInstance().configInited = true;
        ActivityController<CallUsActivity> screen = Robolectric.buildActivity(CallUsActivity.class).setup();
        screen.pause().stop();
        // This puts the stop past the 700 ms quick-return window that foregroundAdSkips relies on.
        MyApplication.getInstance().lastThrottleTime -= 800; // 0.8 s in the background
        screen.restart().resume();
        idle(200);
        Intent ad = nextStarted(screen.get());
        assertEquals(SplashAdActivity.class.getName(), ad.getComponent().getClassName());

        // the ad screen shows no ad and closes itself
        SplashAdActivity adScreen = launch(SplashAdActivity.class);
        assertTrue(adScreen.isFinishing());
    }

    @Test
    public void foregroundAdSkips() {
        agreedBefore();
        MyApplication.getInstance().configInited = true;
        ActivityController<CallUsActivity> screen = Robolectric.buildActivity(CallUsActivity.class).setup();
        // back within 700 ms
        screen.pause().stop();
        // A return 300 ms later falls inside the window, so no ad screen starts.
        idle(300);
        screen.restart().resume();
        idle(200);
        assertNull(nextStarted(screen.get()));
        // a share set banAd: that one return is skipped, and the flag is cleared
        PreferenceUtil.put("banAd", true);
        screen.pause().stop();
        MyApplication.getInstance().lastThrottleTime -= 800;
        screen.restart().resume();
        idle(200);
        assertNull(nextStarted(screen.get()));
        // The skipped return clears banAd, so only one return is spared.
        assertFalse(PreferenceUtil.getBoolean("banAd", true));
        // VIP users see no ad
        signedInWithDeadline("");
        // Signing in and buying the permanent plan makes the user VIP, and a return past the
        // window still starts nothing.
        buyVip(R.id.clPro);
        screen.pause().stop();
        MyApplication.getInstance().lastThrottleTime -= 800;
        screen.restart().resume();
        idle(200);
        assertNull(nextStarted(screen.get()));
    }

    @Test
    public void notificationLaunchOpensItsPageAfterHome() {
        PreferenceUtil.put("app_version", "1.0.0");
        // The url and title extras stand for a notification tap; app_version is set first so no
        // consent dialog interrupts.
        Intent notification = new Intent(application, SplashActivity.class)
                .putExtra("url", "https://m.share.example/news").putExtra("title", "Today's news");
        SplashActivity splash = launch(SplashActivity.class, notification);
        idle(12500);
        // adLock is 1 while the link waits for home.
        assertEquals(1, MyApplication.adLock);
        assertEquals("Today", PreferenceUtil.getString("notifyTitle", ""));
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());

        MainActivity home = launch(MainActivity.class);
        // Home then opens UrlActivity and sets adLock back to 0; the page loads the notification's
        // url.
        assertEquals(UrlActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertEquals(0, MyApplication.adLock);
        UrlActivity page = launch(UrlActivity.class);
        assertFalse(page.isFinishing());
        assertEquals("https://m.share.example/news", shadowOf(page.agentWeb.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void pushLinkGoesToTheBrowserOrAlipay() {
        // Registering a viewer lets an https ACTION_VIEW resolve in the shadow package manager.
        registerViewer("https", "browser");
        BrowserUrlActivity push = launch(BrowserUrlActivity.class, new Intent()
                .putExtra("url", "https%3A%2F%2Fm.share.example%2Fa").putExtra("go", "systemBrowser"));
        Intent view = nextStarted(push);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://m.share.example/a"), view.getData());
        assertTrue(push.isFinishing());

        // without Alipay, the H5 address after &url= opens in the browser
        BrowserUrlActivity noAlipay = launch(BrowserUrlActivity.class, new Intent()
                .putExtra("url", "alipays://platformapi/startApp?appId=1&url=https://m.share.example/h5").putExtra("go", "alipay"));
        // With no handler for the alipays scheme, the address after &url= is opened instead.
        assertEquals(Uri.parse("https://m.share.example/h5"), nextStarted(noAlipay).getData());

        registerViewer("alipays", "alipay");
        BrowserUrlActivity alipay = launch(BrowserUrlActivity.class, new Intent()
                .putExtra("url", "alipays://platformapi/startApp?appId=1&scheme=x").putExtra("go", "alipay"));
        Intent open = nextStarted(alipay);
        assertEquals("alipays", open.getData().getScheme());
        // Once the alipays scheme resolves, the link is sent to the fixed package named in the
        // Intent.
        assertEquals("com.eg.android.AlipayGphone", open.getPackage());
        BrowserUrlActivity broken = launch(BrowserUrlActivity.class, new Intent()
                .putExtra("url", "intent://platformapi/startApp?appId=1#Intent;scheme=alipays").putExtra("go", "alipay"));
        assertNull(nextStarted(broken));
        assertTrue(broken.isFinishing());
    }

    private void registerViewer(String scheme, String name) {
        // Adds an activity with a browsable VIEW filter for the scheme, so a VIEW Intent with that
        // scheme has a handler in the shadow package manager. The checked exception from the
        // shadow is rethrown as a test failure.
        android.content.ComponentName viewer = new android.content.ComponentName("com.example." + name, "com.example." + name + ".View");
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme(scheme);
        try {
            shadowOf(application.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
