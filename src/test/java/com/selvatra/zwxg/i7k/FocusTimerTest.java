/*
 * FocusTimerTest drives the home pager, FocusActivity, HonorActivity and HistoryActivity through
 * taps and looper time on a freshly agreed app. It checks the daily free starts, the VIP locks on
 * longer lengths, pausing and backgrounds, the countdown ending in a saved FocusResult and the
 * honour screen, the way out through the punishment dialog, the step-by-step storage permission
 * flow for sharing, and the history totals. Each test calls agreedBefore before launching
 * anything, and FocusActivity tests stop the music so that note animations do not move the clock.
 */
package com.selvatra.zwxg.i7k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.selvatra.zwxg.i7k.bean.FocusResult;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;

import io.realm.Realm;

/** Jobs 9-17: the focus timer, its result, sharing and history. */
public class FocusTimerTest extends AppTestBase {

    private static Intent focusFor(long millis) {
        return new Intent().putExtra("focusDuration", millis);
    }

    /**
     * Pager children are not kept in position order, so a page is found by its time label. For
     * example, position 2 looks for "45:00". Only pages the pager currently has attached can be
     * found; any other page throws.
     */
    private static View page(MainActivity home, int position) {
        ViewPager pager = home.viewPager;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (((android.widget.TextView) child.findViewById(R.id.tvFocusTime)).getText().toString()
                    .equals(new String[]{"15:00", "30:00", "45:00", "60:00", "90:00", "120:00"}[position])) {
                return child;
            }
        }
        throw new AssertionError("page " + position + " not shown");
    }

    private static List<FocusResult> saved() {
        // Reads every FocusResult row in the default Realm, in stored order.
        return Realm.getDefaultInstance().where(FocusResult.class).findAll();
    }

    @Test
    public void homeStartsFifteenMinutesWithTheDaysFreeStarts() {
        agreedBefore();
        MainActivity home = launch(MainActivity.class);
        // A fresh app starts the day with three free starts.
        assertEquals(3, SPUtils.getInstance().getInt("coupon_count", 0));
        assertEquals("今日剩余免费次数：3", ((android.widget.TextView) page(home, 0).findViewById(R.id.tvTodayCount)).getText().toString());
        assertEquals(View.GONE, home.ivPrevious.getVisibility());

        tap(page(home, 0).findViewById(R.id.tvStart));
        Intent focus = nextStarted(home);
        assertEquals(FocusActivity.class.getName(), focus.getComponent().getClassName());
        // The first page starts 15 × 60 × 1000 = 900000 ms, and one free start is used up.
        assertEquals(15 * 60 * 1000L, focus.getLongExtra("focusDuration", 0));
        assertEquals(2, SPUtils.getInstance().getInt("coupon_count", 0));

        // With no free starts left, no focus screen opens; the dialog with the tvOpenPro button
        // appears instead.
        SPUtils.getInstance().put("coupon_count", 0);
        tap(page(home, 0).findViewById(R.id.tvStart));
        assertNull(nextStarted(home));
        assertTrue(dialog().isShowing());
        assertNotNull(dialog().findViewById(R.id.tvOpenPro));
    }

    @Test
    public void longerLengthsNeedVipAndArrowsHideAtTheEnds() {
        agreedBefore();
        MainActivity home = launch(MainActivity.class);
        // Five taps move from page 0 to page 5, the last page, where the next arrow hides.
        for (int i = 0; i < 5; i++) {
            tap(home.ivNext);
        }
        assertEquals(5, home.viewPager.getCurrentItem());
        assertEquals(View.GONE, home.ivNext.getVisibility());
        assertEquals(View.VISIBLE, home.ivPrevious.getVisibility());
        assertEquals(View.VISIBLE, page(home, 5).findViewById(R.id.ivVipBubble).getVisibility());

        tap(page(home, 5).findViewById(R.id.tvStart));
        // The locked length opens the VIP page for result with request code 1, and no free start
        // is used.
        ShadowActivity.IntentForResult vipPage = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ProVipActivity.class.getName(), vipPage.intent.getComponent().getClassName());
        assertEquals(1, vipPage.requestCode);
        assertEquals(3, SPUtils.getInstance().getInt("coupon_count", 0));
    }

    @Test
    public void freeStartsAreRefilledOnANewDayFromTheParameters() {
        agreedBefore();
        BFYConfig.params.put("free_count", "5");
        SPUtils.getInstance().put("coupon_count", 0);
        // A saveDate from an earlier day makes the launch refill the free starts from free_count,
        // here 5; a launch on the same day keeps what is left.
        SPUtils.getInstance().put("saveDate", "2000.01.01");
        launch(MainActivity.class);
        assertEquals(5, SPUtils.getInstance().getInt("coupon_count", 0));
        // the same day keeps what is left
        SPUtils.getInstance().put("coupon_count", 1);
        launch(MainActivity.class);
        assertEquals(1, SPUtils.getInstance().getInt("coupon_count", 0));
    }

    @Test
    public void countdownEndsWithARecordAndTheHonourScreen() {
        agreedBefore();
        FocusActivity focus = launch(FocusActivity.class, focusFor(5 * 60 * 1000L + 30000));
        // 5 min 30 s is 330000 ms. The label reads 05:30, or 05:29 once the first tick has passed.
        assertTrue(focus.tvCountDownTime.getText().toString().matches("05:(29|30)"));
        focus.musicService.pause(); // no floating notes: their animations move the test clock

        // Six minutes of looper time is more than the 330 s countdown, so it runs to its end.
        idle(6 * 60 * 1000L);
        assertEquals("00:00", focus.tvCountDownTime.getText().toString());
        assertEquals(1, saved().size());
        // The saved record and the honour screen both carry the full planned length, not the time
        // actually spent.
        assertEquals(5 * 60 * 1000L + 30000, saved().get(0).realmGet$focusDuration());
        Intent honor = nextStarted(focus);
        assertEquals(HonorActivity.class.getName(), honor.getComponent().getClassName());
        assertEquals(5 * 60 * 1000L + 30000, honor.getLongExtra("focusDuration", 0));
    }

    @Test
    public void pauseIsForVip() {
        agreedBefore();
        FocusActivity focus = launch(FocusActivity.class, focusFor(600000));
        focus.musicService.pause();
        tap(focus.tvStopFocus);
        assertEquals(ProVipActivity.class.getName(), nextStarted(focus).getComponent().getClassName());
        // A user who is not VIP is sent to the VIP page and the timer is not paused.
        assertFalse(focus.paused);

        signedInWithDeadline(""); // buys on the page the app opened, then comes back
        buyVip(R.id.clPro);
        // The stop button has its own click guard, which waitOutDebounce does not clear, so it is
        // reset here.
        focus.lastStopClickTime = 0;
        tap(focus.tvStopFocus);
        assertEquals(app(R.string.continue_focus), focus.tvStopFocus.getText().toString());
        long left = focus.remainingTime;
        idle(5000);
        // While paused, remainingTime does not change over 5 s of looper time.
        assertEquals(left, focus.remainingTime);
        focus.onBackPressed(); // closing the punishment keeps the pause
        idle(300);
        tap(dialog().findViewById(R.id.iv_close));
        idle(5000);
        assertEquals(left, focus.remainingTime);

        focus.lastStopClickTime = 0;
        tap(focus.tvStopFocus);
        // Tapping again restores the stop label, and the countdown moves again.
        assertEquals(app(R.string.stop_focus), focus.tvStopFocus.getText().toString());
        idle(5000);
        assertTrue(focus.remainingTime < left);
    }

    @Test
    public void quittingEarlyGoesThroughThePunishment() {
        agreedBefore();
        FocusActivity focus = launch(FocusActivity.class, focusFor(600000));
        focus.musicService.pause();
        tap(focus, R.id.ivPageBack);
        assertTrue(focus.mediaPlayer.isPlaying()); // the quit sound
        Dialog punish = dialog();
        assertTrue(punish.isShowing());
        // For a user who is not VIP, the punishment dialog shows the VIP entry, and the countdown
        // is frozen while the dialog is up.
        assertEquals(View.VISIBLE, punish.findViewById(R.id.cl_vip).getVisibility());
        long left = focus.remainingTime;
        idle(3000);
        assertEquals(left, focus.remainingTime);

        tap(punish.findViewById(R.id.tvCancel));
        idle(3000);
        // Cancelling the dialog lets the countdown run again.
        assertTrue(focus.remainingTime < left);

        focus.onBackPressed(); // the VIP entry, then back out of the purchase
        idle(300);
        tap(dialog().findViewById(R.id.cl_vip));
        assertEquals(ProVipActivity.class.getName(), nextStarted(focus).getComponent().getClassName());
        left = focus.remainingTime;
        idle(3000);
        // Leaving for the VIP page does not pause the timer; time keeps running down.
        assertTrue(focus.remainingTime < left);

        focus.onBackPressed();
        idle(300);
        tap(dialog().findViewById(R.id.flAccept));
        // Accepting the quit closes the focus screen without saving a FocusResult.
        assertTrue(focus.isFinishing());
        assertTrue(saved().isEmpty());
    }

    @Test
    public void backgroundsAreForVip() {
        agreedBefore();
        FocusActivity free = launch(FocusActivity.class, focusFor(600000));
        free.musicService.pause();
        tap(free, R.id.ivBgSelect);
        RecyclerView grid = dialog().findViewById(R.id.rvContent);
        // The grid offers 11 backgrounds.
        assertEquals(11, grid.getAdapter().getItemCount());
        idle(100);
        tap(grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.clRootView));
        assertEquals(ProVipActivity.class.getName(), nextStarted(free).getComponent().getClassName());
        // For a user who is not VIP, position 3 opens the VIP page and the first background stays.
        assertEquals(R.drawable.bg_2c2a26, shadowOf(free.ivBg.getDrawable()).getCreatedFromResId());

        signedInWithDeadline("");
        buyVip(R.id.clPro);
        FocusActivity vip = launch(FocusActivity.class, focusFor(600000));
        vip.musicService.pause();
        tap(vip, R.id.ivBgSelect);
        RecyclerView vipGrid = dialog().findViewById(R.id.rvContent);
        idle(100);
        tap(vipGrid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.clRootView));
        // After buying, position 3 shows its picture, the choice is saved as nowSelectBgPos, and
        // the music view is hidden.
        assertEquals(R.mipmap.ic_focus_bg_2, shadowOf(vip.ivBg.getDrawable()).getCreatedFromResId());
        assertEquals(3, PreferenceUtil.getInt("nowSelectBgPos", 0));
        assertEquals(View.GONE, vip.flMusicView.getVisibility());
    }

    @Test
    public void recordPlayerPlaysAndPausesWithFloatingNotes() {
        agreedBefore();
        FocusActivity focus = launch(FocusActivity.class, focusFor(600000));
        assertNotNull(focus.musicService);
        assertTrue(focus.musicService.isPlaying());
        int views = focus.flMusicView.getChildCount();
        // Calling onTick directly adds exactly one floating note view without advancing any time.
        focus.countDownTimer.onTick(599000);
        assertEquals(views + 1, focus.flMusicView.getChildCount());

        // no looper time here: each note's animation moves the test clock on
        waitOutDebounce();
        focus.ivPhonograph.performClick();
        // Each click on the record player toggles playback; the debounce guards are cleared before
        // each click because no looper time passes in between.
        assertFalse(focus.musicService.isPlaying());
        waitOutDebounce();
        focus.ivPhonograph.performClick();
        assertTrue(focus.musicService.isPlaying());
    }

    @Test
    public void honourScreenCyclesBadgesAndGoesHome() {
        agreedBefore();
        HonorActivity first = launch(HonorActivity.class, focusFor(30 * 60 * 1000L));
        assertEquals("本次专注30min", first.tvFocusDuration.getText().toString());
        assertEquals(R.mipmap.ic_honor_type_1, shadowOf(first.ivHonorType.getDrawable()).getCreatedFromResId());
        HonorActivity second = launch(HonorActivity.class, focusFor(15 * 60 * 1000L));
        // The second honour screen shows a different badge from the first.
        assertEquals(R.mipmap.ic_honor_type_2, shadowOf(second.ivHonorType.getDrawable()).getCreatedFromResId());

        tap(second, R.id.tvBackHome);
        Intent home = nextStarted(second);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Going home brings MainActivity back with CLEAR_TOP and finishes the honour screen.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(second.isFinishing());
    }

    @Test
    public void shareAsksForStorageInOrderThenSharesTheScreenshot() {
        agreedBefore();
        HonorActivity honor = launch(HonorActivity.class, focusFor(15 * 60 * 1000L));
        tap(honor, R.id.tvShareHappy);
        Dialog tip = dialog();
        assertNotNull(tip.findViewById(R.id.tvAllow));
        tap(tip.findViewById(R.id.tvDeny));
        // The first share shows the rationale tip, and refusing closes it.
        assertFalse(tip.isShowing());

        tap(honor, R.id.tvShareHappy);
        Dialog settings = dialog();
        // The second share shows a different dialog, which leads to this app's details page in the
        // system settings.
        assertNotEquals(tip, settings);
        tap(settings.findViewById(R.id.tvOpenNow));
        Intent details = nextStarted(honor);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals(Uri.fromParts("package", application.getPackageName(), null), details.getData());

        tap(honor, R.id.tvShareHappy);
        // The third share shows the settings dialog again, together with a toast naming the
        // setting.
        assertEquals(settings, dialog());
        assertEquals("请到设置-应用-权限管理中开启存储权限", toast());

        // Once storage permission is granted, the share goes straight to a chooser holding the
        // image, the share text and the stream. Exactly one non-empty picture is written to the
        // public Pictures folder, and banAd is set.
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(honor, R.id.tvShareHappy);
        Intent chooser = nextStarted(honor);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("我正在使用专注闹钟"));
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        File[] pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].length() > 0);
        assertTrue(PreferenceUtil.getBoolean("banAd", false));
    }

    @Test
    public void historyListsSessionsNewestFirstWithTheirTotal() {
        agreedBefore();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        FocusResult older = realm.createObject(FocusResult.class);
        older.realmSet$focusDuration(15 * 60 * 1000L);
        older.realmSet$focusDate(1_700_000_000_000L);
        FocusResult newer = realm.createObject(FocusResult.class);
        newer.realmSet$focusDuration(60 * 60 * 1000L + 30 * 60 * 1000L);
        newer.realmSet$focusDate(1_700_100_000_000L);
        // Two sessions are stored oldest first. The total is 15 + 90 = 105 min, shown as
        // "01h45min", and the later focusDate puts the 90 min row on top.
        realm.commitTransaction();

        HistoryActivity history = launch(HistoryActivity.class);
        assertEquals("01h45min", history.tvTotalFocusDuration.getText().toString());
        RecyclerView list = history.rvContent;
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("专注时长：90min", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tvFocusDuration));
        assertEquals("专注时长：15min", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tvFocusDuration));
        assertEquals(View.GONE, history.lnEmpty.getVisibility());
    }

    /**
     * Looks up a string of the app under test, so label checks follow its resources.
     */
    private String app(int res) {
        return application.getString(res);
    }
}
