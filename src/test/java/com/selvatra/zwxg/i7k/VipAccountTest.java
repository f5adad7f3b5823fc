/*
 * Robolectric tests that drive the home, VIP, login, account-security and settings screens through
 * AppTestBase helpers, then check what each step leaves in SPUtils preferences, LoginManager and
 * CloudDBManager. PayUtil.succeedNextPayment arms one payment or restore to succeed, so a buy or
 * restore tap without it finds nothing paid. Steps within a test share that state. A purchase
 * writes the signed-in user's cloud record, and deadline() reads the VIP deadline back from
 * CloudDBManager, so each purchase is followed by cloudWrite() before that read. Expected
 * deadlines come from inMonths, so they move with the day the tests run.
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
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.huawei.agconnect.auth.AGConnectAuth;
import com.raldator.login.BfyAccountSecurityActivity;
import com.raldator.login.BfyLoginGetVerifyCodeActivity;
import com.raldator.login.BfyLoginInputVerifyCodeActivity;
import com.raldator.zh.bafenyipaylib.PayUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import account.CloudDBManager;
import account.LoginManager;
import app.main.AppHelper;

/** Jobs 5, 8 and 26-31: VIP, purchase, login, account and settings. */
public class VipAccountTest extends AppTestBase {

    /**
     * Gives today's date moved by a number of months, in the yyyy.MM.dd form the stored deadlines
     * are compared in; Locale.US keeps the digits ASCII. Calendar clamps the day, so from a 31st,
     * inMonths(1) into a 30-day month lands on the 30th.
     */
    private static String inMonths(int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, months);
        return new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(calendar.getTime());
    }

    /**
     * Reads the VIP deadline of the user record CloudDBManager holds now; in these tests it is
     * empty, a yyyy.MM.dd date or permanentVip.
     */
    private static String deadline() {
        return CloudDBManager.getInstance().currentUserInfo().getVipDeadline();
    }

    /** Waits for the cloud write the purchase starts. */
    private static void cloudWrite() {
        // Every check of a cloud write in this class waits here first, so these 500 ms are all the
        // time a write has to land before deadline() or a finishing check reads it.
        idle(500);
    }

    /** Writes the signed-in user's record to the cloud, as a purchase does. */
    private static void saveRecord() {
        // Both callbacks are empty, so success or failure goes unobserved; the outcome is seen
        // only through later reads after cloudWrite(). The delete test uses this so the account
        // has a stored record to remove.
        CloudDBManager.getInstance().upsertCurrentUser(new account.SyncCallback() {
            @Override
            public void onSuccess(com.raldator.login.UserInfo userInfo) {
            }

            @Override
            public void onFailure() {
            }
        });
        cloudWrite();
    }

    @Test
    public void homeShowsTheBuySheetFromTheSecondLaunchAndFindsNoPaidOrder() {
        agreedBefore();
        launch(MainActivity.class);
        assertNull(dialog()); // no ad, no sheet on the first launch, and no paid order
        // The first launch clears isFirstEnter, and the buy sheet appears only on the second
        // launch below.
        assertFalse(SPUtils.getInstance().getBoolean("isFirstEnter", true));
        assertFalse(SPUtils.getInstance().getBoolean("isVip", false));

        MainActivity second = launch(MainActivity.class);
        Dialog sheet = dialog();
        assertTrue(sheet.isShowing());
        tap(sheet.findViewById(R.id.tvBuyVip));
        ShadowActivity.IntentForResult vipPage = shadowOf(second).getNextStartedActivityForResult();
        assertEquals(ProVipActivity.class.getName(), vipPage.intent.getComponent().getClassName());
        assertEquals(145, vipPage.requestCode);
    }

    @Test
    public void aPaidOrderFoundOnHomeIsKeptOnTheDeviceAndWelcomed() {
        agreedBefore();
        // Armed before launch, so the paid-order check home makes when it starts finds an order.
        PayUtil.succeedNextPayment();
        launch(MainActivity.class);
        assertTrue(SPUtils.getInstance().getBoolean("isVip", false));
        Dialog welcome = dialog();
        assertTrue(welcome.isShowing());
        tap(welcome.findViewById(R.id.tvUseNow));
        assertFalse(welcome.isShowing());
        assertFalse(AppHelper.isVipActive()); // the local flag unlocks nothing
    }

    @Test
    public void vipPageShowsThePlansAndChecksTheNetwork() {
        agreedBefore();
        ProVipActivity vip = launch(ProVipActivity.class);
        // The year tip's 8.00 is the year price 96 divided by 12, shown as 约8.00元/月 (about 8.00
        // yuan a month); the month plan's tip is per day (元/天).
        assertEquals("96", vip.tvYearMoney.getText().toString());
        assertEquals("约8.00元/月", vip.tvYearTip.getText().toString());
        assertEquals("约0.53元/天", vip.tvMonthTip.getText().toString());
        assertEquals("199", vip.tvProMoney.getText().toString());
        // clNoVip is the layout for a user without VIP; the renew layout clRenew is checked in a
        // later test.
        assertEquals(View.VISIBLE, vip.clNoVip.getVisibility());

        ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the buy tap stops at the no-network toast, and nextStarted gives
        // null because nothing was started.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tap(vip, R.id.tvOpenProNow);
        assertEquals(application.getString(R.string.toast_no_net), toast());
        assertNull(nextStarted(vip));
    }

    @Test
    public void buyingWhenSignedOutLogsInFirstAndMovesALocalVip() {
        agreedBefore();
        PayUtil.succeedNextPayment(); // Home finds a paid order: a local VIP
        launch(MainActivity.class);
        ProVipActivity vip = launch(ProVipActivity.class);
        // Signed out, the buy tap opens the phone-login screen instead of paying.
        tap(vip, R.id.tvOpenProNow);
        assertEquals(BfyLoginGetVerifyCodeActivity.class.getName(), nextStarted(vip).getComponent().getClassName());

        BfyLoginGetVerifyCodeActivity phone = launch(BfyLoginGetVerifyCodeActivity.class);
        EditText number = phone.findViewById(R.id.bfyLogin_et);
        // The get-code button checks in order: an empty number, a malformed one (seven digits
        // here), then the unticked agreement box. Each refusal only shows a toast: enter a phone
        // number, enter a correct phone number, read and agree to the agreement first.
        tap(phone, R.id.bfyLogin_tv_getCode);
        assertEquals("请输入手机号", toast());
        number.setText("1380000");
        tap(phone, R.id.bfyLogin_tv_getCode);
        assertEquals("请输入正确手机号", toast());
        number.setText("13800001111");
        tap(phone, R.id.bfyLogin_tv_getCode);
        assertEquals("请先阅读并同意协议", toast());
        // Ticks the agreement box, so the next tap passes all three checks and opens the code
        // screen.
        tap(phone, R.id.bfyLogin_iv_privacy);
        tap(phone, R.id.bfyLogin_tv_getCode);
        Intent codeScreen = nextStarted(phone);
        assertEquals(BfyLoginInputVerifyCodeActivity.class.getName(), codeScreen.getComponent().getClassName());
        // The number reaches the code screen as the phone extra, and the code screen below is
        // launched with this same intent.
        assertEquals("13800001111", codeScreen.getStringExtra("phone"));

        BfyLoginInputVerifyCodeActivity code = launch(BfyLoginInputVerifyCodeActivity.class, codeScreen);
        tap(code, R.id.bfyLogin_tvLogin);
        assertEquals("请输入验证码", toast());
        ((EditText) code.findViewById(R.id.bfyLogin_et)).setText("246810");
        tap(code, R.id.bfyLogin_tvLogin);
        // Sign-in writes the user record, so the wait comes before the checks.
        cloudWrite();

        assertTrue(LoginManager.getInstance().isLoggedIn());
        assertEquals("13800001111", SPUtils.getInstance().getString("userPhoneNum"));
        // The local VIP found on home moved into the account as permanentVip, and the device flag
        // isVip was cleared, so only the cloud record carries it now.
        assertEquals("permanentVip", deadline());
        assertFalse(SPUtils.getInstance().getBoolean("isVip", false));
        // 登录成功 means signed in; the code screen then closes.
        assertEquals("登录成功", toast());
        assertTrue(code.isFinishing());
        assertTrue(AppHelper.isVipActive());
        assertTrue(vip.isFinishing()); // the listener found the user VIP already
    }

    @Test
    public void closingTheLoginCancelsIt() {
        agreedBefore();
        ProVipActivity vip = launch(ProVipActivity.class);
        tap(vip, R.id.tvOpenProNow);
        BfyLoginGetVerifyCodeActivity phone = launch(BfyLoginGetVerifyCodeActivity.class);
        // Closing the login leaves the VIP page open and no one signed in.
        tap(phone, R.id.bfyLogin_ivClose);
        assertTrue(phone.isFinishing());
        assertFalse(vip.isFinishing());
        assertFalse(LoginManager.getInstance().isLoggedIn());
    }

    @Test
    public void paymentsSetTheDeadline() {
        agreedBefore();
        signedInWithDeadline("");
        ProVipActivity vip = launch(ProVipActivity.class);
        tap(vip, R.id.tvOpenProNow); // the store does not complete it
        cloudWrite();
        // Without an armed payment the deadline stays as it was set at sign-in, and the page stays
        // open.
        assertEquals("", deadline());
        assertFalse(vip.isFinishing());
        assertFalse(AppHelper.isVipActive());

        // Selects the month plan before arming the payment.
        tap(vip, R.id.clMonthPro);
        PayUtil.succeedNextPayment();
        tap(vip, R.id.tvOpenProNow);
        cloudWrite();
        assertEquals(inMonths(1), deadline());
        assertTrue(vip.isFinishing());
        // The page finishes with RESULT_OK, which home acts on, as the restore test shows.
        assertEquals(Activity.RESULT_OK, shadowOf(vip).getResultCode());
        assertTrue(AppHelper.isVipActive());
    }

    @Test
    public void aYearAddsToARunningDeadlineAndLifetimeIsPermanent() {
        agreedBefore();
        signedInWithDeadline("");
        buyVip(R.id.clMonthPro);
        ProVipActivity renew = launch(ProVipActivity.class);
        // With a running deadline the page shows the renew layout, and the expiry written as
        // yyyy-MM-dd followed by 到期 (expires).
        assertEquals(View.VISIBLE, renew.clRenew.getVisibility());
        assertEquals(inMonths(1).replace(".", "-") + "到期", renew.tvExpireDate.getText().toString());
        PayUtil.succeedNextPayment();
        tap(renew, R.id.tvOpenProNow); // the year plan is preselected
        cloudWrite();
        // The year is added to the running deadline, not to today: one month plus twelve gives
        // inMonths(13).
        assertEquals(inMonths(13), deadline());

        ProVipActivity lifetime = launch(ProVipActivity.class);
        // For a VIP the renew button opens a plans dialog; the dialog's own clPro and tvOpenProNow
        // are tapped, not the page's.
        tap(lifetime, R.id.tvRenewNow);
        Dialog plans = dialog();
        tap(plans.findViewById(R.id.clPro));
        PayUtil.succeedNextPayment();
        tap(plans.findViewById(R.id.tvOpenProNow));
        cloudWrite();
        // The lifetime plan replaces the dated deadline with permanentVip.
        assertEquals("permanentVip", deadline());
        assertTrue(lifetime.isFinishing());
    }

    @Test
    public void restoringAPurchaseReturnsToHomesVipDialog() {
        agreedBefore();
        MainActivity home = launch(MainActivity.class);
        ProVipActivity vip = launch(ProVipActivity.class);
        tap(vip, R.id.tvRestore); // nothing to restore
        assertFalse(vip.isFinishing());
        assertFalse(SPUtils.getInstance().getBoolean("isVip", false));

        // Armed now, the restore finds a paid order, sets the local flag and closes the page with
        // RESULT_OK.
        PayUtil.succeedNextPayment();
        tap(vip, R.id.tvRestore);
        assertTrue(SPUtils.getInstance().getBoolean("isVip", false));
        assertTrue(vip.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(vip).getResultCode());
        // The page's result reaches home only through this call, with request code 1 and the
        // page's result code and intent; home answers with the welcome dialog.
        home.onActivityResult(1, shadowOf(vip).getResultCode(), shadowOf(vip).getResultIntent());
        idle(100);
        Dialog welcome = dialog();
        assertNotNull(welcome.findViewById(R.id.tvUseNow));
        tap(welcome.findViewById(R.id.tvUseNow));
        // Tapping use now on the welcome dialog goes on to FocusActivity.
        assertEquals(FocusActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void aSignedInUsersRecordIsLoadedAfterARestart() {
        agreedBefore();
        signedInWithDeadline("");
        buyVip(R.id.clMonthPro);

        // the process ends; the sign-in and the cloud record stay on the device
        CloudDBManager.instance = null;
        LoginManager.instance = null;
        assertFalse(AppHelper.isVipActive());
        // Opening settings is enough to reload the signed-in user's record.
        launch(SettingActivity.class);
        assertTrue(AppHelper.isVipActive());
        assertEquals(inMonths(1), deadline());
    }

    @Test
    public void accountSecurityShowsThePhoneLogsOutAndDeletes() {
        agreedBefore();
        signedInWithDeadline("");
        // The account screen shows the number saved under userPhoneNum.
        SPUtils.getInstance().put("userPhoneNum", "13800000000");
        SettingActivity settings = launch(SettingActivity.class);
        // The account row shows only when signed in; the signed-out test finds it gone.
        assertEquals(View.VISIBLE, settings.flAccountInfo.getVisibility());
        tap(settings, R.id.flAccountInfo);
        assertEquals(BfyAccountSecurityActivity.class.getName(), nextStarted(settings).getComponent().getClassName());

        BfyAccountSecurityActivity account = launch(BfyAccountSecurityActivity.class);
        assertEquals("13800000000", text(account.getWindow().getDecorView(), R.id.tvPhoneNum));
        // Logging out signs out, closes the page and shows 退出成功 (signed out).
        tap(account, R.id.tvLoginOut);
        assertFalse(LoginManager.getInstance().isLoggedIn());
        assertTrue(account.isFinishing());
        assertEquals("退出成功", toast());

        signedInWithDeadline("");
        // A cloud record is saved first so the delete below has one to remove.
        saveRecord();
        BfyAccountSecurityActivity delete = launch(BfyAccountSecurityActivity.class);
        tap(delete, R.id.tvDelAccount);
        Dialog confirm = dialog();
        // tvBack closes the confirm dialog and keeps the page; only tvSure deletes.
        tap(confirm.findViewById(R.id.tvBack));
        assertFalse(confirm.isShowing());
        assertFalse(delete.isFinishing());
        tap(delete, R.id.tvDelAccount);
        tap(dialog().findViewById(R.id.tvSure));
        cloudWrite();
        assertTrue(delete.isFinishing());
        // Deletion also ends the AGConnect sign-in.
        assertNull(AGConnectAuth.getInstance().getCurrentUser());
        // signing in again finds no record: a new one is made
        signedInWithDeadline("");
        // Clearing the cached record and running init again makes LoginManager look the record up
        // as it does after a sign-in.
        CloudDBManager.getInstance().userInfo = null;
        LoginManager.getInstance().init(application);
        cloudWrite();
        assertEquals("", deadline());
    }

    @Test
    public void settingsShowsTheVipCardByStatus() {
        agreedBefore();
        SettingActivity none = launch(SettingActivity.class);
        // Signed out: no account row, and the open-VIP card instead of the VIP card.
        assertEquals(View.GONE, none.flAccountInfo.getVisibility());
        assertEquals(View.VISIBLE, none.clOpenPro.getVisibility());
        assertEquals(View.GONE, none.clIsPro.getVisibility());
        tap(none, R.id.tvOpenPro);
        assertEquals(ProVipActivity.class.getName(), nextStarted(none).getComponent().getClassName());

        // A deadline long past counts as expired: the card shows 会员已过期 (membership expired) with a
        // renew button.
        signedInWithDeadline("2001.01.01");
        SettingActivity expired = launch(SettingActivity.class);
        assertEquals(View.VISIBLE, expired.clIsPro.getVisibility());
        assertEquals("会员已过期", expired.tvVipState.getText().toString());
        assertEquals(View.VISIBLE, expired.tvRenew.getVisibility());

        // A month bought on an expired deadline counts from today, so the card reads 有效期至 (valid
        // until) followed by inMonths(1).
        buyVip(R.id.clMonthPro);
        SettingActivity valid = launch(SettingActivity.class);
        assertEquals("有效期至" + inMonths(1), valid.tvVipState.getText().toString());

        // Lifetime shows type 永久 (permanent), state 永久有效 (valid forever), and no renew button.
        buyVip(R.id.clPro);
        SettingActivity permanent = launch(SettingActivity.class);
        assertEquals("会员类型：永久", permanent.tvVipType.getText().toString());
        assertEquals("永久有效", permanent.tvVipState.getText().toString());
        assertEquals(View.GONE, permanent.tvRenew.getVisibility());
    }
}
