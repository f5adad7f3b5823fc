/*
 * AppTestBase is the Robolectric base class for the app tests. Each test starts from cleared
 * singletons, cleared preferences and reloaded parameters, with the music service bound and
 * MediaPlayer able to play. launch records every activity controller so that closeScreens can
 * destroy them after the test. The helpers drive the app as a user would: tap clears the debounce
 * guards and then lets 100 ms of looper time pass, and signIn, signedInWithDeadline and buyVip
 * build up a signed-in or VIP state on top of a fresh app.
 */
package com.selvatra.zwxg.i7k;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyipaylib.PayUtil;
import com.selvatra.zwxg.i7k.app.MyApplication;
import com.selvatra.zwxg.i7k.service.MusicService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import account.CloudDBManager;
import account.LoginManager;
import app.ui.base.EventBusFragment;

/**
 * Starts each test on a freshly installed app: the process-wide singletons the app keeps are
 * cleared, the shipped parameters are loaded, the music service can be bound and assets can play.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application application;
    /**
     * Holds the controllers created by launch, in launch order; closeScreens destroys each of
     * them.
     */
    private final java.util.List<ActivityController<?>> launched = new java.util.ArrayList<>();

    @Before
    public void freshApp() {
        application = RuntimeEnvironment.getApplication();
        // Cached SPUtils objects are dropped first, so no preferences an earlier test read or
        // wrote carry over into this one.
        forgetPreferencesOfEarlierTests();
        CloudDBManager.instance = null;
        LoginManager.instance = null;
        // The SDK's own static instance is cleared too, so the next LoginManager.init really
        // initializes again.
        setStatic(com.huawei.agconnect.AGConnectInstance.class, "instance", null);
        // The parameters are cleared and then reloaded, so a change one test makes, such as
        // free_count in FocusTimerTest, does not reach the next test.
        BFYConfig.params.clear();
        BFYConfig.loadParams("0");
        MyApplication.adLock = 0;
        MyApplication.isReady = false;
        waitOutDebounce();
        // Without media info, Robolectric's MediaPlayer rejects a data source. Every source here
        // reports a 60000 ms length with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MusicService service = Robolectric.setupService(MusicService.class);
        // Binding to the MusicService component now returns this service's binder, so an
        // activity's bindService connects to a real MusicService.
        shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(application, MusicService.class), service.onBind(null));
    }

    private static void setStatic(Class<?> owner, String name, Object value) {
        try {
            java.lang.reflect.Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            // A reflection failure fails the test rather than letting it run with state left over
            // from an earlier test.
            throw new AssertionError(e);
        }
    }

    /** utilcode keeps its SharedPreferences objects for the life of the JVM, across test apps. */
    private static void forgetPreferencesOfEarlierTests() {
        try {
            // If utilcode renames this field, the lookup throws and every test stops with an
            // AssertionError.
            java.lang.reflect.Field cache = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static void idle(long millis) {
        // Moves the paused main looper's clock forward by millis and runs every task that falls
        // due in that window. For example, idle(6 * 60 * 1000) runs a 5 min 30 s countdown to its
        // end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected <T extends Activity> T launch(Class<T> activity) {
        return launch(activity, new Intent());
    }

    protected <T extends Activity> T launch(Class<T> activity, Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible; the 100
        // ms idle that follows runs work the activity posted while starting.
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        launched.add(controller);
        idle(100);
        return controller.get();
    }

    /** Closes the screens a test opened, so none of them hears the next test's messages. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : launched) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // finished by the app itself
            }
        }
    }

    /**
     * The app's click guards compare the wall clock, which the test looper does not move: this
     * clears them, as if the user had waited.
     */
    protected static void waitOutDebounce() {
        BaseActivity.lastClickTime = 0;
        com.raldator.login.BaseActivity.lastClickTime = 0;
        EventBusFragment.lastClickTime = 0;
        // Sets ButterKnife's shared static flag back to true; it is set false by a click, so the
        // next ButterKnife click handler would otherwise be ignored.
        setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    /** Taps a view as a user would, after the app's debounce windows have passed. */
    protected static void tap(View view) {
        waitOutDebounce();
        view.performClick();
        idle(100);
    }

    protected static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    protected static Dialog dialog() {
        // The most recently shown dialog, which may already be dismissed; the tests check
        // isShowing where it matters.
        return ShadowDialog.getLatestDialog();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static Intent nextStarted(Activity activity) {
        // Each call takes one intent from the queue of started activities and returns null once
        // the queue is empty.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The latest toast's text, also for utilcode's toasts, which carry it in their own view. */
    protected static String toast() {
        android.widget.Toast latest = ShadowToast.getLatestToast();
        if (latest != null && latest.getView() != null) {
            // utilcode's toast puts its text in a custom view, so the text is looked for under
            // android.R.id.message. A plain Toast falls back to the shadow's recorded text.
            TextView message = latest.getView().findViewById(android.R.id.message);
            if (message != null) {
                return message.getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Signs in through the sign-in service with the given phone, as the login screens do. */
    protected void signIn(String phone) {
        LoginManager.getInstance().init(application);
        // Calls the SDK directly rather than LoginManager.login, so no cloud record is loaded and
        // userPhoneNum is not written.
        com.huawei.agconnect.auth.AGConnectAuth.getInstance().signInWithVerifyCode(phone, "1234");
    }

    /** A signed-in user whose cloud record holds the given deadline, one that makes nobody VIP. */
    protected void signedInWithDeadline(String deadline) {
        signIn("13800000000");
        com.raldator.login.UserInfo user = new com.raldator.login.UserInfo();
        user.setUid(LoginManager.getInstance().getUid());
        user.setVipDeadline(deadline);
        // The record is set in memory, so no Cloud DB call is needed, and its uid matches the user
        // signed in above.
        CloudDBManager.getInstance().userInfo = user;
    }

    /**
     * The signed-in user buys the plan on this card on the VIP page, which the billing stand-in's
     * test call lets through; the page closes, as Android closes a finished screen.
     */
    protected void buyVip(int planCard) {
        // Built directly rather than through launch, so closeScreens does not try to destroy it
        // again; it is destroyed here instead.
        ActivityController<ProVipActivity> page = Robolectric.buildActivity(ProVipActivity.class).setup();
        tap(page.get(), planCard);
        // The successful payment is armed after the plan is chosen and before the buy button is
        // tapped.
        PayUtil.succeedNextPayment();
        tap(page.get(), R.id.tvOpenProNow);
        // The 500 ms idle lets the payment result and the cloud update callbacks run before the
        // page is torn down.
        idle(500);
        page.pause().stop().destroy();
    }

    /** The app as a user who agreed to the consent dialog of this version has left it. */
    protected void agreedBefore() {
        com.raldator.zh.bafenyilib.util.PreferenceUtil.put("app_version", "1.0.0");
        MyApplication.getInstance().initAds();
    }
}
