/*
 * Shared base for the app's screens: it ties layout lookup, immersive bars, the keep-screen-on
 * flag and a MediaPlayer into the activity lifecycle, and offers helpers for VIP checks, the
 * paywall, asset sounds, notch-height padding and the privacy-policy badge. Subclasses supply
 * getLayoutId and initViews. initBaseView applies the bar settings from the isImmersiveEnabled and
 * isStatusBarDark hooks, then calls initViews, then creates the player. Messages travel through
 * EventBus as ValueHolder objects: postEvent sends them, and onMessageEvent hands each one to the
 * listeners a subclass registered. onDestroy releases the player and unregisters from EventBus.
 */
package com.selvatra.zwxg.i7k;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.raldator.zh.bafenyipaylib.PayUtil;
import com.gyf.immersionbar.BarHide;
import com.selvatra.zwxg.i7k.app.MyApplication;

import app.main.AppHelper;
import app.main.ValueHolder;

import account.LoginManager;
import account.listener.LoginStateListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.gyf.immersionbar.ImmersionBar;
import notch.TopBarHelper;

import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ui.dialog.core.DialogAnimator;
import ui.dialog.core.DialogBuilder;
import ui.dialog.core.DialogHelper;

import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends BFYBaseActivity {

    public static String oldPermanentVipName = "旧版永久会员";
    /**
     * 防止快速二次执行(间隔时间0.5秒)
     **/
    public static long lastClickTime = 0L;
    /**
     * Passed with vipGoodsName to PayUtil.setGoodInfo in initBaseView.
     */
    public String vipGoodsId = "Focus_alarm_clock_vip";
    public String vipGoodsName = "专注闹钟_VIP";
    public String yearCardGoodsName = "专注闹钟_年卡";
    public String monthCardGoodsName = "专注闹钟_月卡";
    /**
     * Created in initBaseView after initViews and created again on demand by playAsset. It is
     * paused in onPause, and released and nulled in onDestroy.
     */
    public MediaPlayer mediaPlayer;

    /**
     * Shrinks the view to 92% on press and restores full size on release, each over 50 ms.
     */
    public void addScaleTouch(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.animate().scaleX(0.92f).scaleY(0.92f).setDuration(50).start();
                        break;
                    case MotionEvent.ACTION_UP:
                        view.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs after the scale animation starts.
                return false;
            }
        });
    }

    public void onGoodsChanged(String goodsId) {

    }

    /**
     * Filled by registerMessageListener and walked in insertion order by onMessageEvent.
     */
    public ArrayList<MessageListener> messageListeners = new ArrayList<>();

    /**
     * Implemented by subclasses, usually as a lambda, to receive each ValueHolder that EventBus
     * delivers to this activity.
     */
    public interface MessageListener {
        void onMessageEvent(ValueHolder valueHolder);
    }

    /**
     * The activity is registered with EventBus.getDefault() at most once. Adding the same listener twice makes
     * it receive every message twice.
     */
    public void registerMessageListener(MessageListener messageListener) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        messageListeners.add(messageListener);
    }

    /**
     * Returns true when called within 500 ms of the last accepted call. A rejected call does not
     * move lastClickTime, so the window counts from the last accepted call. Example: a call at
     * 1000 is accepted, a call at 1300 returns true, and a call at 1600 returns false and stamps
     * 1600. Math.abs also rejects a reading up to 500 ms earlier than the stamp.
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (Math.abs(time - lastClickTime) < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Hook that initBaseView passes to ImmersionBar.fitsSystemWindows; a subclass overrides it to
     * return true.
     */
    public boolean isImmersiveEnabled() {
        return false;
    }

    /**
     * Hook that initBaseView reads to choose dark status-bar text.
     */
    public boolean isStatusBarDark() {
        return false;
    }

    @Override
    public int getBaseLayout() {
        return getLayoutId();
    }

    //是否是vip
    public final boolean isVip() {
        // A stored "isVip" flag wins outright. Otherwise the server time is formatted as
        // yyyy.MM.dd and compared with AppHelper.getExpireDate, and the user counts as VIP only
        // when compareDates returns 3.
        if (SPUtils.getInstance().getBoolean("isVip", false)) {
            return true;
        } else {
            return AppHelper.compareDates(TimeUtils.millis2String(AppHelper.getServerTime(), "yyyy.MM.dd"), AppHelper.getExpireDate()) == 3;
        }
    }

    @LayoutRes
    public abstract int getLayoutId();

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        //初始化沉浸式
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(isImmersiveEnabled());
        immersionBar.statusBarDarkFont(isStatusBarDark());
        immersionBar.navigationBarColor(android.R.color.black);
        immersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR);
        // None of the builder settings above take effect until init is called.
        immersionBar.init();
        initViews(savedInstanceState);
        PayUtil.setGoodInfo(vipGoodsId, vipGoodsName);
        // The player is created after initViews, so a subclass that plays a sound inside initViews
        // depends on playAsset creating one itself.
        mediaPlayer = new MediaPlayer();
    }

    public abstract void initViews(@Nullable Bundle savedInstanceState);

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSwipeBackEnable(false);
    }

    /**
     * Does nothing when the top activity is already a ProVipActivity. VIP users who are not logged
     * in go through LoginManager.login with an empty callback. Everyone else opens ProVipActivity for a result
     * with the given requestCode.
     */
    public void checkVipAndOpen(String property, int requestCode) {
        if (ActivityUtils.getTopActivity() instanceof ProVipActivity) return;
        if (isVip() && !LoginManager.getInstance().isLoggedIn()) {
            LoginManager.getInstance().login(this, new LoginStateListener() {
                @Override
                public void onLoginCancelled() {
                }

                @Override
                public void onLoginFinished(boolean status) {
                }
            });
        } else {
            Intent intent = new Intent(this, ProVipActivity.class);
            intent.putExtra("property", property);
            // The result comes back to this activity's onActivityResult under requestCode.
            // DailyActivity, for example, passes 1.
            startActivityForResult(intent, requestCode);
        }
    }

    public void playAsset(String assetPath) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // reset returns the player to the idle state, which setDataSource requires, so a new call
        // cuts off any sound still playing.
        mediaPlayer.reset();
        // The descriptor is closed when the block ends. The offset and length select the asset's
        // bytes inside the packaged file.
        try (AssetFileDescriptor afd = getAssets().openFd(assetPath)) {
            mediaPlayer.setDataSource(afd.getFileDescriptor(),
                    afd.getStartOffset(), afd.getLength());
            // prepare is synchronous and blocks the calling thread until the data is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            // A missing or unreadable asset is only printed, and no sound plays.
            e.printStackTrace();
        }
    }

    /**
     * Every current EventBus subscriber receives the holder, including any activity that
     * registered a message listener.
     */
    public void postEvent(int tag) {
        EventBus.getDefault().post(new ValueHolder(tag));
    }

    public void postEvent(int tag, Object o) {
        EventBus.getDefault().post(new ValueHolder(tag, o));
    }

    /**
     * Skipped for SplashActivity and while isBrowseOnly. Otherwise LoginManager.init runs only while its
     * agConnectInstance is still null.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this instanceof SplashActivity || MyApplication.getInstanceSynchronized().isBrowseOnly) {
            return;
        }
        Log.e("hhc", "1111111111");
        if (LoginManager.getInstance().agConnectInstance == null) {
            LoginManager.getInstance().init(MyApplication.getInstanceSynchronized());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulled after release so that playAsset builds a new player instead of touching a
        // released one.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The check is needed because only activities that called registerMessageListener are
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused, not stopped, and onResume does not restart it.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * The height is cached under "screenTopH", and 0 means not cached. The first call measures
     * asynchronously and falls back to SizeUtils.dp2px(10f) when no bar rectangle is reported. Later calls
     * apply the cached value at once.
     */
    public void adjustTopHeight(View view) {
        if (PreferenceUtil.getInt("screenTopH", 0) > 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = PreferenceUtil.getInt("screenTopH", 0);
            view.setLayoutParams(params);
        } else {
            TopBarHelper.getInstance().setDisplayInNotch(this);
            TopBarHelper.getInstance().getNotchInfo(this, topBarInfo -> {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (topBarInfo.hasNotch && topBarInfo.notchRects.size() > 0) {
                    // The bottom edge of the first notch rectangle, in pixels, becomes the view
                    // height. For example, a rectangle ending at 96 gives a 96 px bar, which is
                    // cached for later calls.
                    params.height = topBarInfo.notchRects.get(0).bottom;
                    PreferenceUtil.put("screenTopH", params.height);
                } else {
                    params.height = SizeUtils.dp2px(10f);
                    PreferenceUtil.put("screenTopH", SizeUtils.dp2px(10f));
                }
                view.setLayoutParams(params);
            });
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ValueHolder valueHolder) {
        // Runs on the main thread because of ThreadMode.MAIN, so listeners may touch views
        // directly.
        for (int i = 0; i < messageListeners.size(); i++) {
            messageListeners.get(i).onMessageEvent(valueHolder);
        }
    }


    @Override
    public void initAnylayerShow() {
    }


    /**
     * Shows a bottom sheet that slides in and out from the bottom. Tapping tvBuyVip dismisses it
     * and passes source and requestCode on to checkVipAndOpen as the property extra and the
     * request code.
     */
    public void showBuyVipGuide(String source, int requestCode) {
        DialogBuilder dialogBuilder = DialogBuilder.with(this);
        dialogBuilder.contentView(R.layout.dialog_guide_buy_vip);
        dialogBuilder.backgroundColor(ContextCompat.getColor(this, R.color.cl_90000));
        dialogBuilder.gravity(Gravity.BOTTOM);
        dialogBuilder.contentAnimator(new DialogHelper.AnimatorCreator() {
            @Override
            public Animator inAnim(View target) {
                return DialogAnimator.createBottomInAnim(target);
            }

            @Override
            public Animator outAnim(View target) {
                return DialogAnimator.createBottomOutAnim(target);
            }
        });
        dialogBuilder.onClickToDismiss(R.id.tvBuyVip, (holder, view) -> {
            checkVipAndOpen(source, requestCode);
        });
        dialogBuilder.show();
    }

    public void privacyPolicyShowState(View view) {
        // The badge shows whenever the configured PrivacyPolicy value differs from the value
        // stored under the same key, and hides once the two match.
        if (!BFYConfig.getOtherParamsForKey("PrivacyPolicy", "").equals(SPUtils.getInstance().getString("PrivacyPolicy", "default_value"))) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
