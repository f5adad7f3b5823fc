/*
 * Robolectric tests that drive the app's activities through taps and broadcasts, then check what
 * each page shows and which screen it starts next. Most tests begin with agreedBefore so consent
 * is already given. Each then launches an activity, taps a view by id and reads the next started
 * Intent. Web targets go through the web helper, which also checks that the Intent is aimed at
 * WebActivity. Expected addresses are read back from BFYConfig parameters rather than written out,
 * so the tests follow whatever those parameters hold. Some tests change shared state mid-test and
 * then launch screens again so they pick up the change.
 */
package com.selvatra.zwxg.i7k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.SPUtils;
import com.raldator.zh.bafenyilib.activity.WebActivity;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.raldator.zh.bafenyipaylib.PayUtil;
import com.selvatra.zwxg.i7k.app.MyApplication;
import com.selvatra.zwxg.i7k.onlywatch.OnlyAboutActivity;
import com.selvatra.zwxg.i7k.onlywatch.OnlyWatchActivity;

import org.junit.Test;

import java.util.Calendar;

import app.main.AppHelper;

/** Jobs 24, 25 and 32-38: the clock, the articles, about, update, legal and help pages. */
public class PagesTest extends AppTestBase {

    /**
     * Fails unless the started Intent names WebActivity, then returns its url extra so callers can
     * compare it with a configured address. A null Intent ends here in an exception rather than an
     * assertion message.
     */
    private static String web(Intent started) {
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra("url");
    }

    @Test
    public void deskClockShowsTheTimeAndMovesOnTheTimeTick() {
        agreedBefore();
        MainActivity home = launch(MainActivity.class);
        tap(home, R.id.ivMainClock);
        // The clock icon only has to start ClockActivity; the clock is then launched on its own,
        // not from that Intent.
        assertEquals(ClockActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        ClockActivity clock = launch(ClockActivity.class);
        Calendar now = Calendar.getInstance();
        // Hours are expected in 24-hour form with two digits: 7 in the morning gives "07" and 7 in
        // the evening gives "19", while AM/PM still has its own label.
        assertEquals(String.format("%02d", now.get(Calendar.HOUR_OF_DAY)), clock.tvHours.getText().toString());
        // Calendar.AM_PM is 1 (Calendar.PM) from noon on, which is when the pm string is expected.
        assertEquals(application.getString(now.get(Calendar.AM_PM) == 1 ? R.string.pm : R.string.am), clock.tvAPM.getText().toString());
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the weeks array is read from
        // index 0 with Sunday first; a Monday (2) picks element 1.
        String weekday = application.getResources().getStringArray(R.array.weeks)[now.get(Calendar.DAY_OF_WEEK) - 1];
        // MONTH is zero-based, hence the +1: the fifth of March gives "03/05" followed by the
        // weekday.
        assertEquals(String.format("%02d/%02d %s", now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), weekday),
                clock.tvCurrentDate.getText().toString());

        // A placeholder overwrites the minute so the next check proves the value was written by
        // the tick handler, not left over from launch.
        clock.tvMinute.setText("--");
        // The tick is sent as an application-wide broadcast, the way the system sends it each
        // minute; the short idle lets the receiver run.
        application.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle(100);
        assertEquals(String.format("%02d", Calendar.getInstance().get(Calendar.MINUTE)), clock.tvMinute.getText().toString());

        // After three seconds the title bar is expected to have hidden itself, and a tap on the
        // root brings it back.
        idle(3000);
        assertEquals(View.INVISIBLE, clock.clTitleView.getVisibility());
        tap(clock.clRootView);
        assertEquals(View.VISIBLE, clock.clTitleView.getVisibility());
        tap(clock, R.id.ivPageBack);
        assertTrue(clock.isFinishing());
    }

    @Test
    public void articlesOpenTheirPages() {
        agreedBefore();
        MainActivity home = launch(MainActivity.class);
        tap(home, R.id.ivKnowledge);
        assertEquals(OnlyWatchActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        OnlyWatchActivity articles = launch(OnlyWatchActivity.class);
        // cl_top_two is the block of normal mode; StartupTest checks that it is hidden in
        // read-only mode.
        assertEquals(View.VISIBLE, articles.findViewById(R.id.cl_top_two).getVisibility());

        tap(articles, R.id.cl_function_one);
        Intent moon = nextStarted(articles);
        assertEquals(EveryDayImageContentActivity.class.getName(), moon.getComponent().getClassName());
        // The page is launched with the very Intent the tap produced, so its extras decide which
        // title, text and image appear.
        EveryDayImageContentActivity page = launch(EveryDayImageContentActivity.class, moon);
        assertEquals(application.getString(R.string.moon_title), page.tv_title.getText().toString());
        assertEquals(application.getString(R.string.moon_content), page.tv_text.getText().toString());
        // getCreatedFromResId reports which resource the drawable came from, so the image is
        // identified without comparing pixels.
        assertEquals(R.mipmap.ic_moon_title, shadowOf(page.iv_src.getDrawable()).getCreatedFromResId());

        tap(articles, R.id.cl_function_four);
        Intent food = nextStarted(articles);
        // The fourth entry opens the long-image page, whose ImageView is expected to keep a fixed
        // 1125:2436 dimension ratio.
        EveryDayLongActivity longPage = launch(EveryDayLongActivity.class, food);
        assertEquals("1125:2436", ((ConstraintLayout.LayoutParams) longPage.iv_src.getLayoutParams()).dimensionRatio);
        assertEquals(R.mipmap.ic_food_nutrition_content, shadowOf(longPage.iv_src.getDrawable()).getCreatedFromResId());

        tap(articles, R.id.iv_back);
        assertTrue(articles.isFinishing());
    }

    @Test
    public void feedbackRatingAndInvitation() {
        agreedBefore();
        SettingActivity settings = launch(SettingActivity.class);
        tap(settings, R.id.flFeedback);
        assertEquals(BFYConfig.getOtherParamsForKey("url_feedback", "-"), web(nextStarted(settings)));
        tap(settings, R.id.flScore);
        Intent rate = nextStarted(settings);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=com.selvatra.zwxg.i7k"), rate.getData());
        tap(settings, R.id.flInvited);
        Intent invite = nextStarted(settings);
        // Invitation wraps an ACTION_SEND Intent in a chooser, so the inner Intent is read from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, invite.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) invite.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        tap(settings, R.id.flAboutUs);
        assertEquals(AboutActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheNameTheHiddenVersionAndTheLocalPro() {
        agreedBefore();
        AboutActivity about = launch(AboutActivity.class);
        assertEquals("专注闹钟", about.tvAppName.getText().toString());
        assertEquals(application.getString(R.string.open_pro_tip), about.tvOpenTip.getText().toString());
        assertEquals(View.INVISIBLE, about.tvVersion.getVisibility());
        // Five clicks leave the version hidden and the sixth reveals it, so the threshold is
        // exactly six. The revealed text carries the same 1.0.0 value twice.
        for (int i = 0; i < 5; i++) {
            about.ll_about.performClick();
        }
        assertEquals(View.INVISIBLE, about.tvVersion.getVisibility());
        about.ll_about.performClick();
        assertEquals(View.VISIBLE, about.tvVersion.getVisibility());
        assertEquals("版本 1.0.0 / 1.0.0", about.tvVersion.getText().toString());

        // A subscription whose saved expiry date is long past is expected to show the renew label
        // and that date.
        AppHelper.saveHasSubscribed(true);
        AppHelper.saveExpireDate("2001.01.01");
        AboutActivity lapsed = launch(AboutActivity.class);
        assertEquals(application.getString(R.string.renew_now), lapsed.tvOpenPro.getText().toString());
        assertEquals("2001.01.01到期", lapsed.tvExpireDate.getText().toString());

        PayUtil.succeedNextPayment(); // Home finds a paid order
        launch(MainActivity.class);
        // Launching home first lets it find the paid order; the About page opened afterwards shows
        // the permanent texts and hides the open button.
        AboutActivity permanent = launch(AboutActivity.class);
        assertEquals(application.getString(R.string.pro_tip_1), permanent.tvOpenTip.getText().toString());
        assertEquals(View.GONE, permanent.tvOpenPro.getVisibility());
        assertEquals(application.getString(R.string.pro_tip_3), permanent.tvExpireDate.getText().toString());
    }

    @Test
    public void updateBadgeWhenTheParametersNameANewerVersion() {
        agreedBefore();
        AboutActivity latest = launch(AboutActivity.class);
        assertEquals(View.INVISIBLE, latest.iv_new_update.getVisibility());
        tap(latest, R.id.flUpdate);
        // With no newer version named in the parameters, the badge stays hidden and the update tap
        // only shows a toast.
        assertEquals("已是最新版本", toast());

        // Naming version 2 in the shared parameters is expected to light the badge on home, and on
        // the About page launched after it.
        BFYConfig.params.put("update_version", "2");
        MainActivity home = launch(MainActivity.class);
        assertEquals(View.VISIBLE, home.iv_new_update.getVisibility());
        assertTrue(MyApplication.isReady);
        AboutActivity about = launch(AboutActivity.class);
        assertEquals(View.VISIBLE, about.iv_new_update.getVisibility());
    }

    @Test
    public void legalPagesAndThePrivacyDot() {
        agreedBefore();
        SettingActivity settings = launch(SettingActivity.class);
        // No policy has been opened yet, so the dot is expected on both settings and about.
        assertEquals(View.VISIBLE, settings.viewTag.getVisibility());
        AboutActivity about = launch(AboutActivity.class);
        assertEquals(View.VISIBLE, about.viewTag.getVisibility());

        tap(about, R.id.flTermsOfUse);
        assertEquals(BFYConfig.getOtherParamsForKey("url_user_agreement", "-"), web(nextStarted(about)));
        tap(about, R.id.flPrivacyPolicy);
        assertEquals(BFYConfig.getOtherParamsForKey("url_privacy", "-"), web(nextStarted(about)));
        // Opening the policy stores the current PrivacyPolicy parameter in preferences. From then
        // on the dot is gone on about, settings and home, each launched fresh.
        assertEquals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "-"), PreferenceUtil.getString("PrivacyPolicy", ""));

        assertEquals(View.GONE, launch(AboutActivity.class).viewTag.getVisibility());
        assertEquals(View.GONE, launch(SettingActivity.class).viewTag.getVisibility());
        assertEquals(View.GONE, launch(MainActivity.class).viewTag.getVisibility());

        // The read-only about page and the VIP page reach the same legal addresses as the full
        // pages.
        OnlyAboutActivity readOnly = launch(OnlyAboutActivity.class);
        tap(readOnly, R.id.flTermsOfUse);
        assertEquals(BFYConfig.getOtherParamsForKey("url_user_agreement", "-"), web(nextStarted(readOnly)));
        ProVipActivity vip = launch(ProVipActivity.class);
        tap(vip, R.id.tvPrivacyPolicy);
        assertEquals(BFYConfig.getOtherParamsForKey("url_privacy", "-"), web(nextStarted(vip)));
    }

    @Test
    public void contactUsAndPrecautionsOpenAndClose() {
        agreedBefore();
        AboutActivity about = launch(AboutActivity.class);
        // The contact and precautions entries open their own screens, and each of those closes
        // from its back icon.
        tap(about, R.id.flCallUs);
        assertEquals(CallUsActivity.class.getName(), nextStarted(about).getComponent().getClassName());
        tap(about, R.id.flPrecautions);
        assertEquals(PrecautionsActivity.class.getName(), nextStarted(about).getComponent().getClassName());
        OnlyAboutActivity readOnly = launch(OnlyAboutActivity.class);
        tap(readOnly, R.id.flCallUs);
        assertEquals(CallUsActivity.class.getName(), nextStarted(readOnly).getComponent().getClassName());

        CallUsActivity callUs = launch(CallUsActivity.class);
        tap(callUs, R.id.ivPageBack);
        assertTrue(callUs.isFinishing());
        PrecautionsActivity precautions = launch(PrecautionsActivity.class);
        tap(precautions, R.id.ivPageBack);
        assertTrue(precautions.isFinishing());
    }

    @Test
    public void backTwiceLeavesHome() {
        agreedBefore();
        MainActivity home = launch(MainActivity.class);
        // onKeyDown is called directly with a null event. The first press only warns with a toast;
        // the second, right after, finishes home.
        home.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertEquals(application.getString(R.string.press_exit_again), toast());
        assertFalse(home.isFinishing());
        home.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue(home.isFinishing());
    }
}
