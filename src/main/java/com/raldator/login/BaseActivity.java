/*
 * Supplies shared behaviour for the login screens on top of BFYBaseActivity: the base layout hook
 * returns the subclass's getLayoutId, and initBaseView turns off swipe-back, keeps the screen on,
 * runs the subclass's initViews, then passes the window to WindowHelper. Subclasses also get a
 * process-wide 500 ms click debounce and a helper that attaches one listener to several view ids.
 * adjustTopView sizes a header view to the notch height and caches that height in preferences
 * under "screenTopH", so later screens skip the notch query.
 */
package com.raldator.login;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import com.blankj.utilcode.util.SizeUtils;

import notch.TopBarHelper;
import window.WindowHelper;

public abstract class BaseActivity extends BFYBaseActivity {
    /**
     * Static, so every screen shares this one timestamp: a click on one screen within 500 ms of an
     * accepted click on another is also dropped.
     */
    public static long lastClickTime;


    /**
     * Returns true when the last accepted click was under 500 ms ago, and in that case leaves the
     * timestamp unchanged; otherwise it records now and returns false. Example: clicks at 1000 and
     * 1300 ms give false then true, and a click at 1600 is measured against 1000 (600 ms) and
     * passes.
     */
    public static synchronized boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        if (Math.abs(time - lastClickTime) < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    public  interface OnViewClickListener {
        void onClick(View v);
    }

    /**
     * Looks each id up in the current layout, so it must run after the content view is set, as it
     * does inside initViews.
     */
    public ImageView setClickListeners(@IdRes int[] ids,  final OnViewClickListener listener) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(listener::onClick);
        }
        return null;
    }



    @LayoutRes
    public abstract int getLayoutId();
    @Override
    public int getBaseLayout() {
        return getLayoutId();
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPrepareCreate() {

    }

    /** 调整头部view的高度 */
    public void adjustTopView(View view) {
        // A stored height above zero means the notch was measured earlier, so that height is
        // reused and the asynchronous query is skipped.
        if (PreferenceUtil.getInt("screenTopH", 0) > 0) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = PreferenceUtil.getInt("screenTopH", 0);
            view.setLayoutParams(lp);
            return;
        }
        TopBarHelper.getInstance().setDisplayInNotch(this);
        // The callback can run after this method returns. The bottom edge of the first notch
        // rectangle becomes the height, otherwise 10 dp is used, and either value is cached.
        TopBarHelper.getInstance().getNotchInfo(this, result -> {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (result.hasNotch && result.notchRects.size() > 0) {
                lp.height = result.notchRects.get(0).bottom;
                PreferenceUtil.put("screenTopH", lp.height);
            } else {
                lp.height = SizeUtils.dp2px(10.0f);
                PreferenceUtil.put("screenTopH", SizeUtils.dp2px(10.0f));
            }
            view.setLayoutParams(lp);
        });
    }

    public abstract void initViews(Bundle savedInstanceState);
    @Override
    public void initBaseView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initViews(savedInstanceState);
        getSwipeBackLayout();
        WindowHelper.setup(getWindow());
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
