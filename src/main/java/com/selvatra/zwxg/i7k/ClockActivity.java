/*
 * Full-screen clock page that shows the hour and minute in 24-hour form, a month/day date with the
 * weekday, and an AM/PM label, with the dots between hour and minute blinking. initViews registers
 * a receiver for the system minute tick, which calls updateTime. It then starts the blink once
 * lnPoint is laid out, fills the fields once, and hides the title bar after three seconds. Tapping
 * the root brings the bar back for another three seconds, and onDestroy unregisters the receiver.
 */
package com.selvatra.zwxg.i7k;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.Calendar;

@SuppressLint("NonConstantResourceId")
public class ClockActivity extends BaseActivity {
    @BindArray(R.array.weeks)
    public String[] weeks;
    @BindView(R.id.tvHours)
    public TextView tvHours;
    @BindView(R.id.lnPoint)
    public LinearLayout lnPoint;
    @BindView(R.id.tvMinute)
    public TextView tvMinute;
    @BindView(R.id.tvAPM)
    public TextView tvAPM;
    @BindView(R.id.tvCurrentDate)
    public TextView tvCurrentDate;
    @BindView(R.id.clTitleView)
    public ConstraintLayout clTitleView;
    @BindView(R.id.clRootView)
    public ConstraintLayout clRootView;
    public TimeTickReceiver timeTickReceiver;
    public LocalBroadcastManager localBroadcastManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_clock;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        registerTimeReceiver();
        // Posted so that the animation starts only after lnPoint is attached and laid out.
        lnPoint.post(this::startPointAnimation);
        // Filled at once because the first ACTION_TIME_TICK arrives only at the next minute
        // boundary.
        updateTime();
        clTitleView.postDelayed(() -> clTitleView.setVisibility(View.INVISIBLE), 3000);
    }

    @OnClick({R.id.ivPageBack, R.id.clRootView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPageBack:
                finish();
                break;
            case R.id.clRootView:
                // A bar that is already visible keeps its pending hide, so repeated taps don't
                // queue extra hide callbacks.
                if (clTitleView.getVisibility() == View.VISIBLE) return;
                clTitleView.setVisibility(View.VISIBLE);
                clTitleView.postDelayed(() -> clTitleView.setVisibility(View.INVISIBLE), 3000);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != timeTickReceiver) {
            unregisterReceiver(timeTickReceiver);
        }
    }

    /**
     * Registered with the activity, since ACTION_TIME_TICK is a system broadcast, and unregistered
     * in onDestroy.
     */
    public final void registerTimeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        timeTickReceiver = new TimeTickReceiver();
        registerReceiver(timeTickReceiver, intentFilter);
    }


    public class TimeTickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Guards against an intent with no action before the string comparison.
            if (action == null) {
                return;
            }
            if (action.equals(Intent.ACTION_TIME_TICK)) {
                updateTime();
            }
        }
    }

    @SuppressLint("DefaultLocale")
    public final void updateTime() {
        // A tick can arrive while the activity is finishing, and in that case its views are left
        // untouched.
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        tvHours.setText(String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)));
        tvMinute.setText(String.format("%02d", calendar.get(Calendar.MINUTE)));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so weeks must hold seven names starting with
        // Sunday. For example, Monday is 2 and reads weeks[1].
        int weekIndex = calendar.get(Calendar.DAY_OF_WEEK);
        // MONTH is zero-based, hence the +1. For example, 9 March gives "03/09" followed by the
        // weekday name.
        tvCurrentDate.setText(String.format("%s/%s %s", String.format("%02d", calendar.get(Calendar.MONTH) + 1), String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)), weeks[weekIndex - 1]));
        int shichen = calendar.get(Calendar.AM_PM);
        // AM_PM is 1 for PM. For example, 14:05 shows "14", "05" and the pm string.
        tvAPM.setText(shichen == 1 ? R.string.pm : R.string.am);
    }

    public final void startPointAnimation() {
        // Fades the dots from opaque to transparent over 400 ms after a 600 ms start offset and
        // repeats without end. setFillBefore keeps them opaque during the offset.
        AlphaAnimation hide = new AlphaAnimation(1.0f, 0.0f);
        hide.setDuration(400);
        hide.setFillBefore(true);
        hide.setStartOffset(600);
        hide.setRepeatCount(-1);//无限循环
        hide.setRepeatMode(Animation.RESTART);
        lnPoint.startAnimation(hide);
    }

}
