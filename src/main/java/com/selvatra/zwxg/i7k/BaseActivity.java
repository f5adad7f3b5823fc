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

import account.r0;
import g.b.a.a.a;
import g.b.a.a.m_2;
import g.b.a.a.o;
import g.b.a.a.r;
import g.f.a.g_2;
import g.j.a.b;

import java.io.IOException;
import java.util.ArrayList;

import m.b.a.c_2;

import n.a.a.d_2;
import n.a.a.f_2;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Base screen for the app. Subclasses supply getLayoutId and initViews, and this class shares bar
 * styling, the media player, message listeners and the VIP checks.
 */
public abstract class BaseActivity extends BFYBaseActivity {

    public static String oldPermanentVipName = "旧版永久会员";
    /**
     * 防止快速二次执行(间隔时间0.5秒)
     **/
    public static long lastClickTime = 0L;
    public String vipGoodsId = "Focus_alarm_clock_vip";
    public String vipGoodsName = "专注闹钟_VIP";
    public String yearCardGoodsName = "专注闹钟_年卡";
    public String monthCardGoodsName = "专注闹钟_月卡";
    public MediaPlayer mediaPlayer;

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
                return false;
            }
        });
    }

    public void onGoodsChanged(String goodsId) {

    }

    /**
     * Listeners run in the order added and are never removed here, so they live as long as the
     * activity.
     */
    public ArrayList<MessageListener> messageListeners = new ArrayList<>();

    public interface MessageListener {
        void onMessageEvent(ValueHolder valueHolder);
    }

    /**
     * The activity is registered with c_2.c() at most once. Adding the same listener twice makes
     * it receive every message twice.
     */
    public void registerMessageListener(MessageListener messageListener) {
        if (!c_2.c().j(this)) {
            c_2.c().p(this);
        }
        messageListeners.add(messageListener);
    }

    /**
     * Debounce shared by every screen because it is static. It returns true when called within 500
     * ms of the last accepted call. Only accepted calls move lastClickTime, so taps at 0, 300 and
     * 600 ms are accepted, rejected and accepted.
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (Math.abs(time - lastClickTime) < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public boolean isImmersiveEnabled() {
        return false;
    }

    public boolean isStatusBarDark() {
        return false;
    }

    @Override
    public int getBaseLayout() {
        return getLayoutId();
    }

    //是否是vip
    public final boolean isVip() {
        // A stored "isVip" flag wins. Otherwise VIP holds only when AppHelper.compareDates returns
        // 3 for the server date, as yyyy.MM.dd, against the expiry date.
        if (m_2.b().a("isVip", false)) {
            return true;
        } else {
            return AppHelper.compareDates(r.c(AppHelper.getServerTime(), "yyyy.MM.dd"), AppHelper.getExpireDate()) == 3;
        }
    }

    @LayoutRes
    public abstract int getLayoutId();

    /**
     * Bar styling is applied before initViews, so subclasses change it by overriding
     * isImmersiveEnabled and isStatusBarDark. mediaPlayer is created only after initViews returns.
     */
    @Override
    public void initBaseView(Bundle savedInstanceState) {
        //初始化沉浸式
        g_2 immersionBar = g_2.j0(this);
        immersionBar.i(isImmersiveEnabled());
        immersionBar.e0(isStatusBarDark());
        immersionBar.N(android.R.color.black);
        immersionBar.B(BarHide.FLAG_HIDE_STATUS_BAR);
        immersionBar.D();
        initViews(savedInstanceState);
        PayUtil.setGoodInfo(vipGoodsId, vipGoodsName);
        mediaPlayer = new MediaPlayer();
    }

    public abstract void initViews(@Nullable Bundle savedInstanceState);

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every subclass keeps the screen on and has swipe-back disabled.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSwipeBackEnable(false);
    }

    /**
     * Does nothing when a.e() is already a ProVipActivity. VIP users for whom r0.q().h() is false
     * go through r0.q().n with an empty callback. Everyone else opens ProVipActivity for a result
     * with the given requestCode.
     */
    public void checkVipAndOpen(String property, int requestCode) {
        if (a.e() instanceof ProVipActivity) return;
        if (isVip() && !r0.q().h()) {
            r0.q().n(this, new g.a.a.t0.a() {
                @Override
                public void a() {
                }

                @Override
                public void b(boolean status) {
                }
            });
        } else {
            Intent intent = new Intent(this, ProVipActivity.class);
            intent.putExtra("property", property);
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * reset() first lets one player be reused from any state. prepare() blocks the calling thread.
     * On IOException the player stays reset and nothing plays.
     */
    public void playAsset(String assetPath) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.reset();
        try {
            AssetFileDescriptor afd = getAssets().openFd(assetPath);
            mediaPlayer.setDataSource(afd.getFileDescriptor(),
                    afd.getStartOffset(), afd.getLength());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void postEvent(int tag) {
        c_2.c().l(new ValueHolder(tag));
    }

    public void postEvent(int tag, Object o) {
        c_2.c().l(new ValueHolder(tag, o));
    }

    /**
     * Skipped for SplashActivity and while isSplashShown. Otherwise r0.q().r runs only while its
     * field a is still null.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this instanceof SplashActivity || MyApplication.getInstanceSynchronized().isSplashShown) {
            return;
        }
        Log.e("hhc", "1111111111");
        if (r0.q().a == null) {
            r0.q().r(MyApplication.getInstanceSynchronized());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the released player lets playAsset create a new one.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (c_2.c().j(this)) {
            c_2.c().r(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * The height is cached under "screenTopH", and 0 means not cached. The first call measures
     * asynchronously and falls back to o.a(10f) when no bar rectangle is reported. Later calls
     * apply the cached value at once.
     */
    public void adjustTopHeight(View view) {
        if (PreferenceUtil.getInt("screenTopH", 0) > 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = PreferenceUtil.getInt("screenTopH", 0);
            view.setLayoutParams(params);
        } else {
            b.a().d(this);
            b.a().b(this, topBarInfo -> {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (topBarInfo.a && topBarInfo.b.size() > 0) {
                    params.height = topBarInfo.b.get(0).bottom;
                    PreferenceUtil.put("screenTopH", params.height);
                } else {
                    params.height = o.a(10f);
                    PreferenceUtil.put("screenTopH", o.a(10f));
                }
                view.setLayoutParams(params);
            });
        }

    }


    /**
     * Runs on the main thread, so listeners may touch views. size() is re-read each pass, so a
     * listener added during dispatch is also called.
     */
    @m.b.a.m_2(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ValueHolder valueHolder) {
        for (int i = 0; i < messageListeners.size(); i++) {
            messageListeners.get(i).onMessageEvent(valueHolder);
        }
    }


    @Override
    public void initAnylayerShow() {
    }


    /**
     * Tapping tvBuyVip goes through checkVipAndOpen, so the result reaches the subclass's
     * onActivityResult with this requestCode.
     */
    public void showBuyVipGuide(String source, int requestCode) {
        d_2 dialogBuilder = d_2.v(this);
        dialogBuilder.h(R.layout.dialog_guide_buy_vip);
        dialogBuilder.a(ContextCompat.getColor(this, R.color.cl_90000));
        dialogBuilder.l(Gravity.BOTTOM);
        dialogBuilder.g(new f_2.m_2() {
            @Override
            public Animator inAnim(View target) {
                return n.a.a.c_2.c(target);
            }

            @Override
            public Animator outAnim(View target) {
                return n.a.a.c_2.d(target);
            }
        });
        dialogBuilder.p(R.id.tvBuyVip, (holder, view) -> {
            checkVipAndOpen(source, requestCode);
        });
        dialogBuilder.u();
    }

    /**
     * Shown when the remote "PrivacyPolicy" value differs from the stored one. A missing stored
     * value reads as "default_value".
     */
    public void privacyPolicyShowState(View view) {
        if (!BFYConfig.getOtherParamsForKey("PrivacyPolicy", "").equals(m_2.b().h("PrivacyPolicy", "default_value"))) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
