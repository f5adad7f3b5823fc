/*
 * Drives the main screen, which has a ViewPager of focus durations and a swipeable list of daily
 * reminders read from Realm. The selected page sets focusDurationMillis, which startFocus passes
 * to FocusActivity. Starting a session goes through a gate. VIP users start directly. Non-VIP
 * users on page 0 spend one free use from a count that is refilled once per calendar day. Any
 * other page goes to checkVipAndOpen with request code 1, and onActivityResult handles the reply.
 * initViews opens the Realm instance that the reminder list, the message listener and the delete
 * dialog all query, and onDestroy closes it.
 */
package com.selvatra.zwxg.i7k;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.raldator.zh.bafenyipaylib.PayUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.selvatra.zwxg.i7k.app.MyApplication;
import com.selvatra.zwxg.i7k.bean.DailyBean;
import com.selvatra.zwxg.i7k.onlywatch.OnlyWatchActivity;
import com.selvatra.zwxg.i7k.util.CalendarReminderUtils;

import app.DeleteReminderCallback;
import app.main.AppHelper;
import app.main.EventLogger;
import app.main.PermissionUtils;
import app.ui.adapter.DailyAdapter;
import app.ui.adapter.MainPagerAdapter;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import io.realm.Realm;

import io.realm.Sort;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ui.dialog.core.DialogAnimator;
import ui.dialog.core.DialogBuilder;
import ui.dialog.core.DialogHelper;

@SuppressLint("NonConstantResourceId")
public class MainActivity extends BaseActivity {
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.ivPrevious)
    public ImageView ivPrevious;
    @BindView(R.id.ivNext)
    public ImageView ivNext;
    @BindView(R.id.viewTag)
    public View viewTag;
    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;
    @BindView(R.id.srvDaily)
    public SwipeRecyclerView srvDaily;
    @BindView(R.id.lnEmpty)
    public LinearLayout lnEmpty;

    public MainPagerAdapter pagerAdapter;
    public DailyAdapter dailyAdapter;
    /**
     * Its length sets the index that onPagerChange treats as the last page.
     */
    @BindArray(R.array.focus_duration)
    public String[] focus_duration;
    /**
     * Starts at 0, so the first back press always passes the 2000 ms check and shows the exit
     * toast.
     */
    public long lastBackPressMillis;
    /**
     * showDeleteRemainDialog looks up beans here by adapter position, so this field is reassigned
     * together with the data handed to dailyAdapter.
     */
    public List<DailyBean> dailyList = new ArrayList<>();
    public Realm realm;
    /**
     * 1000 * 60 * 15 = 900000 ms, the same value that case 0 of setFocusDurationByPosition sets,
     * so page 0 is right before any page change.
     */
    public long focusDurationMillis = 1000 * 60 * 15;//默认15分钟

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        CrashReport.initCrashReport(MyApplication.getInstanceSynchronized(), "YOUR_BUGLY_APP_ID", false);
        // Turns off the swipe-back gesture so that a swipe cannot close the main screen.
        getSwipeBackLayout().setEnableGesture(false);
        // Opened before initDailyList and the message listener because both query it, and closed
        // in onDestroy.
        realm = Realm.getDefaultInstance();
        checkPayOrder();
        // Handles a click on a pager page. A non-VIP user on page 0 with a count of 3 starts a
        // session and the count is saved as 2. With a count of 0 the chance dialog opens instead.
        pagerAdapter = new MainPagerAdapter(this, position -> {
            if (BaseActivity.isFastClick()) {
                return;
            }
            if (!AppHelper.isVipActive() && position == 0) {
                if (AppHelper.getCouponCount() == 0) {
                    showChanceDialog();
                } else {
                    startFocus();
                    AppHelper.saveCouponCount(AppHelper.getCouponCount() - 1);
                }
                return;
            }
            // After the return above, this line runs only for VIP users or pages other than 0. The
            // condition is therefore true only for VIP users, and non-VIP users on other pages go
            // to checkVipAndOpen with request code 1.
            if (position == 0 || AppHelper.isVipActive()) {
                startFocus();
            } else {
                checkVipAndOpen("", 1);
            }
        });
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // A day-level date string, so the refill below runs at most once per calendar day.
        String currentDate = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy.MM.dd");
        String historyDate = SPUtils.getInstance().getString("saveDate", "");
        // The remote free_count goes through Integer.parseInt, which throws on a value that is not
        // numeric.
        if (!AppHelper.isVipActive() && !historyDate.equals(currentDate)) {
            //兜底方案，获取不到使用默认3次
            AppHelper.saveCouponCount(Integer.parseInt(BFYConfig.getOtherParamsForKey("free_count", "3")));
            // Storing the date after the refill stops later launches on the same day from
            // restoring uses already spent.
            SPUtils.getInstance().put("saveDate", currentDate);
        }
        initDailyList();
        handleLaunchSource();
        // Value 1 hides the privacy tag. Value 3 runs the reminder query again and switches
        // between the list and the empty view. Other values do nothing.
        registerMessageListener(message -> {
            if (message.getValue() == 1) {
                viewTag.setVisibility(View.GONE);
            } else if (message.getValue() == 3) {
                dailyList = realm.where(DailyBean.class).findAll().sort("createMillis", Sort.DESCENDING);
                for (DailyBean listBean : dailyList) {
                    Log.i("asdasdasd", "initView: " + listBean.isOpen());
                }
                if (dailyList == null || dailyList.size() == 0) {
                    srvDaily.setVisibility(View.GONE);
                    lnEmpty.setVisibility(View.VISIBLE);
                } else {
                    srvDaily.setVisibility(View.VISIBLE);
                    lnEmpty.setVisibility(View.GONE);
                    // dailyAdapter already exists at this point because initDailyList ran before
                    // this listener was registered.
                    dailyAdapter.updateData(dailyList);
                }
            }
        });
    }

    @Override
    public void initAnylayerShow() {
        super.initAnylayerShow();
        // Both versions are parsed as integers, for example 12 > 11, which shows the badge.
        // isReady records the result so onResume knows whether it may reset viewTag.
        if (Integer.parseInt(BFYConfig.getUpdateVersion()) > Integer.parseInt(BFYConfig.getAppVersionCode())) {
            showNewUpdateTag();
        } else {
            MyApplication.isReady = false;
        }
    }

    /**
     * Setting isReady to true stops onResume from recomputing viewTag. Here viewTag is made
     * INVISIBLE and the update icon is shown in its place.
     */
    public final void showNewUpdateTag() {
        MyApplication.isReady = true;
        viewTag.setVisibility(View.INVISIBLE);
        iv_new_update.setVisibility(View.VISIBLE);
    }

    /**
     * 检测订单支付情况，未支付或者未到账，进行刷新
     */
    public final void checkPayOrder() {
        // The price falls back to "2" when the money parameter is missing. When payment is
        // confirmed, the VIP flag is saved before the VIP dialog is shown.
        PayUtil.checkOrderForHome(MyApplication.getInstanceSynchronized(), this, BFYConfig.getStaticticalAppid(), BFYConfig.getStatisticalAppSecret(), vipGoodsId, vipGoodsName, BFYConfig.getOtherParamsForKey("money", "2"), true,
                () -> {
                    AppHelper.saveIsVip(true);
                    AppHelper.showVipProDialog(MainActivity.this, null);
                });
    }

    /**
     * 处理APP启动来源
     */
    public final void handleLaunchSource() {
        // Values other than 0 and 1 change nothing except the reset below.
        int adLock = MyApplication.adLock;
        if (adLock == 0) {//用户正常启动进入
            Log.e("hhc", "用户正常启动进入");
            showFullScreenAd();
        } else if (adLock == 1) {//用户点击通知进入
            Log.e("hhc", "用户点击通知进入");
            String notifyUrl = PreferenceUtil.getString("notifyUrl", "");
            openUrl(notifyUrl);
        }
        // Resetting to 0 makes any later call treat the launch as a normal one.
        MyApplication.adLock = 0;
    }

    /**
     * The URL is handed over through the myUrl preference, not an intent extra. An empty URL, or
     * an activity that is finishing, starts nothing.
     */
    public final void openUrl(String url) {
        if (isFinishing()) {
            return;
        }
        if (!url.equals("")) {
            PreferenceUtil.put("myUrl", url);
            startActivity(new Intent(this, UrlActivity.class));
        }
    }

    /**
     * On the first run, inserts one sample reminder. It then loads all reminders sorted newest
     * createMillis first, picks the list or the empty view, and attaches the adapter and the swipe
     * menu.
     */
    public final void initDailyList() {
        boolean isFirst = PreferenceUtil.getBoolean("isFirst", true);
        if (isFirst) {
            PreferenceUtil.put("isFirst", false);
            // Only the hour, minute and second are changed, so the sample gets today's date at
            // 10:10:00 and keeps the current milliseconds.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 10);
            calendar.set(Calendar.MINUTE, 10);
            calendar.set(Calendar.SECOND, 0);
            DailyBean dailyBean = new DailyBean("左滑可删除", calendar.getTimeInMillis(), -1, "周一、周二、周三、周四");
            // Realm accepts writes only inside a transaction, so copyToRealm sits between begin
            // and commit.
            realm.beginTransaction();
            realm.copyToRealm(dailyBean);
            realm.commitTransaction();
        }
        dailyList = realm.where(DailyBean.class).findAll().sort("createMillis", Sort.DESCENDING);
        if (dailyList.size() == 0) {
            srvDaily.setVisibility(View.GONE);
            lnEmpty.setVisibility(View.VISIBLE);
        } else {
            srvDaily.setVisibility(View.VISIBLE);
            lnEmpty.setVisibility(View.GONE);
        }
        dailyAdapter = new DailyAdapter(this, dailyList, true);
        // Right menu is a blank 16dp item, the 26dp delete icon, then another blank 16dp
        // item, all on white.
        SwipeMenuCreator menuCreator = (leftMenu, rightMenu, viewType) -> {
            SwipeMenuItem editItem = new SwipeMenuItem(this);//设置第一个item
            editItem.setWidth(SizeUtils.dp2px(16));//设置宽度
            editItem.setBackgroundColor(Color.WHITE);//设置背景
            rightMenu.addMenuItem(editItem);
            SwipeMenuItem deleteItem = new SwipeMenuItem(this);//第二个item
            deleteItem.setImage(R.mipmap.ic_rubbish_can);//设置图标
            deleteItem.setWidth(SizeUtils.dp2px(26));
            deleteItem.setBackgroundColor(Color.WHITE);
            rightMenu.addMenuItem(deleteItem);
            SwipeMenuItem endItem = new SwipeMenuItem(this);//第三个item
            endItem.setWidth(SizeUtils.dp2px(16));
            endItem.setBackgroundColor(Color.WHITE);
            rightMenu.addMenuItem(endItem);
        };
        // Acts only when menuBridge.getPosition() returns 1; the fast-click guard drops repeated taps.
        srvDaily.setOnItemMenuClickListener((menuBridge, adapterPosition) -> {
            // getPosition is the index of the tapped item in the right menu. Index 1 is the delete
            // icon, the middle one of the three items that menuCreator adds.
            int direction = menuBridge.getPosition();
            if (direction == 1) {
                if (BaseActivity.isFastClick()) {
                    return;
                }
                showDeleteRemainDialog(adapterPosition);
                // The menu closes once the dialog is open, so the row no longer stays swiped after
                // the user confirms or cancels.
                menuBridge.closeMenu();
            }
        });
        // This must come before setAdapter, because SwipeRecyclerView refuses a menu creator once
        // an adapter is set.
        srvDaily.setSwipeMenuCreator(menuCreator);
        srvDaily.setAdapter(dailyAdapter);
    }

    /**
     * 免费次数弹窗
     */
    public DialogBuilder dialog;

    /**
     * Neither back nor a touch outside can close this dialog. Only ivDismiss closes it, or
     * tvOpenPro, which also starts the VIP flow with request code 1.
     */
    public final void showChanceDialog() {
        DialogBuilder builder = DialogBuilder.with(this);
        builder.contentView(R.layout.dialog_chance);
        builder.cancelableOnTouchOutside(false);//点击其他消失
        builder.cancelableOnClickKeyBack(false);//是否点击BACK或者MENU按钮会取消dialog
        builder.backgroundColor(ContextCompat.getColor(this, R.color.cl_90000));
        builder.onClickToDismiss(R.id.ivDismiss);
        builder.onClickToDismiss(R.id.tvOpenPro, (dialog, view) -> {
            checkVipAndOpen("", 1);
        });
        dialog = builder;
        builder.show();
    }

    /**
     * 删除提醒弹窗
     */
    public final void showDeleteRemainDialog(int adapterPosition) {
        // adapterPosition is captured when the menu item is tapped and is read only when tv_sure
        // is pressed.
        DialogBuilder builder = DialogBuilder.with(this);
        builder.contentView(R.layout.dialog_reminder_delete_remain);
        builder.backgroundColorRes(R.color.color_000000_40);
        builder.cancelableOnClickKeyBack(true);
        builder.cancelableOnTouchOutside(true);
        builder.contentAnimator(new DialogHelper.AnimatorCreator() {
            @Override
            public Animator inAnim(View root) {
                return DialogAnimator.createCenterInAnim(root);
            }

            @Override
            public Animator outAnim(View root) {
                return DialogAnimator.createCenterOutAnim(root);
            }
        });
        builder.onClickToDismiss(R.id.iv_close, R.id.tv_cancel);
        // This uses onClick rather than onClickToDismiss, so the dialog stays open and is handed
        // to DeleteReminderCallback.
        builder.onClick(R.id.tv_sure, (dialog, view) -> {
            if (BaseActivity.isFastClick()) {
                return;
            }
            Log.e("adapterPosition", "showDeleteRemainDialog: " + adapterPosition);
            // The bean is read before the permission request, so the async result works on the row
            // that was confirmed.
            final DailyBean dailyBean = dailyList.get(adapterPosition);
            PermissionUtils.requestPermissions(this, "DailyAdapterCalender", 8901, "日历权限：用户添加和删除日程。", new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, isGranted -> {
                if (isGranted) {
                    // Removing the calendar entry and what follows is left to
                    // DeleteReminderCallback, which gets the bean and the dialog.
                    CalendarReminderUtils.deleteEventsByStart(MainActivity.this, dailyBean.getTitle(), dailyBean.getDescription(), dailyBean.getStartTime(), new DeleteReminderCallback(MainActivity.this, dailyBean, dialog));
                } else {
                    // A denial only shows a toast and leaves the dialog open.
                    ToastUtils.showShort("请到设置-应用-权限管理中开启日历权限");
                }
            });
        });
        builder.show();
    }


    /**
     * 全屏视频广告
     */
    public final void showFullScreenAd() {
        // VIP users skip the ad and its follow-up entirely.
        if (AppHelper.isVipActive()) {
            return;
        }
        if (PreferenceUtil.getBoolean("newUser", false)) {
            EventLogger.logEvent("006-1.30600.0-new2");
        }
        BFYAdMethod.showFullScreenVideoAd(MainActivity.this, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new FullScreenVideoAdCallback() {
            @Override
            public void OnClose() {
                SPUtils spHelper = SPUtils.getInstance();
                if (spHelper.getBoolean("isFirstEnter", true)) {
                    spHelper.put("isFirstEnter", false);
                } else {
                    if (!AppHelper.isVipActive()) {
                        showBuyVipGuide("", 145);
                    }
                }
            }

            @Override
            public void error(boolean isForward, String message, int errorCode) {
                SPUtils spHelper = SPUtils.getInstance();
                if (spHelper.getBoolean("isFirstEnter", true)) {
                    spHelper.put("isFirstEnter", false);
                } else {
                    if (!AppHelper.isVipActive()) {
                        showBuyVipGuide("", 145);
                    }
                }
            }

            @Override
            public void onRewardSuccessShow() {
                if (PreferenceUtil.getBoolean("newUser", false)) {
                    EventLogger.logEvent("007-1.30600.0-new3");
                }
            }
        });
    }

    /**
     * 跳到开始界面
     */
    public final void startFocus() {
        // No new FocusActivity is started while the top activity is one. The duration goes in milliseconds as
        // extra focusDuration.
        if (ActivityUtils.getTopActivity() instanceof FocusActivity) {
            return;
        }
        startActivity(new Intent(this, FocusActivity.class).putExtra("focusDuration", focusDurationMillis));
    }

    @OnClick({R.id.tvSeeAll, R.id.ivNext, R.id.ivPrevious, R.id.ivSetting, R.id.ivHistory, R.id.ivMainClock, R.id.ivKnowledge})
    public void onClick(View view) {
        // Any tap first closes an open swipe menu.
        srvDaily.smoothCloseMenu();
        switch (view.getId()) {
            case R.id.ivNext:
                // ViewPager clamps the index to its page range. The arrows are also hidden at both
                // ends, so the step cannot go past the first or last page.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                break;
            case R.id.ivPrevious:
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                break;
            case R.id.tvStart:
                // Same gate as the pager click callback in initViews.
                if (!AppHelper.isVipActive() && viewPager.getCurrentItem() == 0) {
                    if (AppHelper.getCouponCount() == 0) {
                        showChanceDialog();
                    } else {
                        startFocus();
                        AppHelper.saveCouponCount(AppHelper.getCouponCount() - 1);
                    }
                    return;
                }
                if (viewPager.getCurrentItem() == 0 || AppHelper.isVipActive()) {
                    startFocus();
                } else {
                    checkVipAndOpen("", 1);
                }
                break;
            case R.id.ivSetting:
                // Each launcher below skips starting when the top activity already is that activity class.
                if (ActivityUtils.getTopActivity() instanceof SettingActivity) {
                    return;
                }
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.ivHistory:
                if (ActivityUtils.getTopActivity() instanceof HistoryActivity) {
                    return;
                }
                startActivity(new Intent(this, HistoryActivity.class));
                break;
            case R.id.ivMainClock:
                if (ActivityUtils.getTopActivity() instanceof ClockActivity) {
                    return;
                }
                startActivity(new Intent(this, ClockActivity.class));
                break;
            case R.id.ivKnowledge:
                if (ActivityUtils.getTopActivity() instanceof OnlyWatchActivity) {
                    return;
                }
                startActivity(new Intent(this, OnlyWatchActivity.class));
                break;
            case R.id.tvSeeAll:
                if (ActivityUtils.getTopActivity() instanceof DailyActivity) {
                    return;
                }
                startActivity(new Intent(this, DailyActivity.class));
                break;
        }
    }

    /**
     * Page 0 hides the previous arrow. The last page, index focus_duration.length - 1 (5 for six
     * entries), hides the next arrow. The duration is updated on every selection.
     */
    @OnPageChange(R.id.viewPager)
    public void onPagerChange(int position) {
        if (position == 0) {
            ivPrevious.setVisibility(View.GONE);
            ivNext.setVisibility(View.VISIBLE);
        } else if (position == focus_duration.length - 1) {
            ivPrevious.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.GONE);
        } else {
            ivPrevious.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.VISIBLE);
        }
        setFocusDurationByPosition(position);
    }

    /**
     * Positions outside 0 to 5 leave the previous duration in place. The largest value, 1000 * 60
     * * 120 = 7200000, fits in an int before it is widened to long.
     */
    public final void setFocusDurationByPosition(int position) {
        switch (position) {
            case 0:
                focusDurationMillis = 1000 * 60 * 15;//15分钟
                break;
            case 1:
                focusDurationMillis = 1000 * 60 * 30;//30分钟
                break;
            case 2:
                focusDurationMillis = 1000 * 60 * 45;//45分钟
                break;
            case 3:
                focusDurationMillis = 1000 * 60 * 60;//60分钟
                break;
            case 4:
                focusDurationMillis = 1000 * 60 * 90;//90分钟
                break;
            case 5:
                focusDurationMillis = 1000 * 60 * 120;//120分钟
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than OK leave the chance dialog open and show nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (dialog != null && dialog.isShow()) {//开通PRO成功，关闭弹窗
            dialog.dismiss();
        }
        // Code 1 comes from the focus gate and resumes the session start after the VIP dialog.
        // Code 145 comes from the purchase guide after the ad, which shows the dialog only.
        if (requestCode == 1) {
            AppHelper.showVipProDialog(this, this::startFocus);
        } else if (requestCode == 145) {
            AppHelper.showVipProDialog(this, null);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onResume() {
        super.onResume();
        privacyPolicyShowState(viewTag);
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        // With no update badge, viewTag is visible only while the saved PrivacyPolicy value
        // differs from the remote one.
        if (!MyApplication.isReady) {
            boolean b = BFYConfig.getOtherParamsForKey("PrivacyPolicy", "").equals(PreferenceUtil.getString("PrivacyPolicy", ""));
            viewTag.setVisibility(b ? View.GONE : View.VISIBLE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            realm.close();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A press more than 2000 ms after the last toast shows the toast again and restarts
            // the window. A second press within 2000 ms finishes the activity. Returning true
            // stops the default back handling.
            if (System.currentTimeMillis() - lastBackPressMillis > 2000) {
                Toast.makeText(this, getResources().getString(R.string.press_exit_again), Toast.LENGTH_SHORT).show();
                lastBackPressMillis = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
