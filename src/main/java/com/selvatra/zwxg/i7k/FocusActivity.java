/*
 * Runs a timed focus session. initViews starts a FocusCountDownTimer for the requested duration
 * and binds MusicService; each tick stores remainingTime, updates the minutes:seconds label and,
 * while music plays, launches one animated note. Pausing cancels the timer, and resuming builds a
 * new one from remainingTime, since a CountDownTimer cannot continue once cancelled; the leave
 * dialog does the same. When the timer ends, a FocusResult is written to Realm and HonorActivity
 * opens, deferred to onResume if the screen is in the background. VIP status gates pausing and
 * background choice, and the 1 passed to checkVipAndOpen is the request code onActivityResult
 * handles.
 */
package com.selvatra.zwxg.i7k;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.CycleInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.selvatra.zwxg.i7k.adapter.BgSelectAdapter;
import com.selvatra.zwxg.i7k.bean.FocusResult;
import com.selvatra.zwxg.i7k.service.MusicService;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;

import lib.app.core.base.decoration.GridSpaceItemDecoration;
import app.main.AppHelper;

import io.realm.Realm;

import ui.dialog.core.DialogAnimator;
import ui.dialog.core.DialogBuilder;
import ui.dialog.core.DialogHelper;

@SuppressLint("NonConstantResourceId")
public class FocusActivity extends BaseActivity implements ServiceConnection {

    @BindView(R.id.ivBg)
    public ImageView ivBg;

    @BindView(R.id.ivPhonograph)
    public ImageView ivPhonograph;

    @BindView(R.id.ivNotch)
    public ImageView ivNotch;

    @BindView(R.id.flMusicView)
    public ConstraintLayout flMusicView;

    @BindArray(R.array.music_type)
    public String[] music_type;
    @BindView(R.id.tvCountDownTime)
    public TextView tvCountDownTime;//倒计时
    @BindView(R.id.tvStopFocus)
    public TextView tvStopFocus;//结束专注
    public long focusDuration;//专注时长
    public FocusCountDownTimer countDownTimer;//计时器
    public long remainingTime;//剩余时间

    /**
     * Set by the stop/continue button or after a VIP result; while true, closing the leave dialog
     * does not restart the countdown.
     */
    public boolean paused;
    public boolean activityPaused;//onPause时置true，onResume时置false
    public boolean pendingFocusFinished;//后台时专注完成待onResume通知
    /**
     * Ten backgrounds; a dialog or saved position p above 0 selects bgResIds[p - 1], since
     * position 0 stands for the plain background with the phonograph.
     */
    public int[] bgResIds = {
            R.mipmap.ic_focus_bg_0,
            R.mipmap.ic_focus_bg_1,
            R.mipmap.ic_focus_bg_2,
            R.mipmap.ic_focus_bg_3,
            R.mipmap.ic_focus_bg_4,
            R.mipmap.ic_focus_bg_5,
            R.mipmap.ic_focus_bg_6,
            R.mipmap.ic_focus_bg_7,
            R.mipmap.ic_focus_bg_8,
            R.mipmap.ic_focus_bg_9
    };
    /**
     * Shared by all five note animators, so every part of a note's motion ends together.
     */
    public long animDuration = 3000L;//音符动画时长
    public MusicService musicService;
    /**
     * Only its parity is used: even counts pick the first note image, odd counts the second.
     */
    public long musicNoteCount;

    /**
     * Time of the last accepted stop/continue tap, giving that button its own one-second debounce.
     */
    public long lastStopClickTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_focus;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        adjustTopHeight(ivNotch);
        focusDuration = getIntent().getLongExtra("focusDuration", 0L);

        // remainingTime starts at the full duration, so a pause before the first tick resumes from
        // the start.
        remainingTime = focusDuration;
        countDownTimer = new FocusCountDownTimer(focusDuration, 1000L);
        countDownTimer.start();
        // The service arrives asynchronously in onServiceConnected, so musicService stays null
        // until then and every use below checks for it.
        bindService(new Intent(this, MusicService.class), this, BIND_AUTO_CREATE);
    }

    @OnClick({R.id.ivBgSelect, R.id.ivPhonograph, R.id.tvStopFocus, R.id.ivPageBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBgSelect:
                if (isFastClick()) {
                    return;
                }
                showBgSelectDialog();
                break;
            case R.id.ivPhonograph:
                if (isFastClick()) {
                    return;
                }
                if (musicService != null) {
                    if (musicService.isPlaying()) {
                        musicService.pause();
                    } else {
                        musicService.start();
                    }
                }
                break;
            case R.id.tvStopFocus:
                // Compared with lastStopClickTime rather than isFastClick, so taps less than 1000
                // ms apart are ignored; the time is recorded before the VIP check, so a non-VIP
                // tap also counts.
                if (System.currentTimeMillis() - lastStopClickTime < 1000L) return;
                lastStopClickTime = System.currentTimeMillis();
                // Without an active VIP the session cannot be paused; the VIP flow opens with 1,
                // the code onActivityResult checks.
                if (!AppHelper.isVipActive()) {
                    checkVipAndOpen("", 1);
                    return;
                }
                if (!paused) {
                    countDownTimer.cancel();
                    if (musicService != null && musicService.isPlaying()) {
                        musicService.pause();
                    }
                    paused = true;
                    tvStopFocus.setText(R.string.continue_focus);
                } else {
                    // A cancelled CountDownTimer cannot continue, so a new one runs for
                    // remainingTime, the value saved at the last tick.
                    countDownTimer = new FocusCountDownTimer(remainingTime, 1000L);
                    countDownTimer.start();
                    if (musicService != null && !musicService.isPlaying()) {
                        musicService.start();
                    }
                    paused = false;
                    tvStopFocus.setText(R.string.stop_focus);
                }
                break;
            case R.id.ivPageBack:
                if (isFastClick()) {
                    return;
                }
                // The sound plays before the dialog, which cancels the countdown once it is shown.
                playAsset("ic_finish_focus.mp3");
                showPunishDialog();
                break;
            default:
                break;
        }
    }


    /**
     * One instance covers each running stretch; every pause or dialog cancels it, and a new
     * instance is created with the time left.
     */
    public class FocusCountDownTimer extends CountDownTimer {


        public FocusCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onFinish() {
            // The player is released here even when the result screen is deferred until onResume.
            if (musicService != null) {
                musicService.releasePlayer();
            }
            tvCountDownTime.setText("00:00");
            onFocusFinished();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            remainingTime = millisUntilFinished;
            // Minutes are not capped at 60: 125000 ms gives min 2 and seconds "05", shown as
            // "02:05", and 6000000 ms shows "100:00".
            long min = millisUntilFinished / 1000 / 60;
            String sec = TimeUtils.millis2String(millisUntilFinished, "ss");
            tvCountDownTime.setText(String.format("%02d:%s", min, sec));
            Log.e("hyyh", "onTick: " + (musicService == null));
            // One note is added per tick, about one a second, and only while music is playing.
            if (musicService != null && musicService.isPlaying()) {
                addMusicNote();
            }
        }
    }

    /**
     * Moves the note left by a third of the screen width, speeding up over the shared duration.
     */
    public final Animator createTranslateXAnimator(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0f, -ScreenUtils.getScreenWidth() / 3f);
        animator.setDuration(animDuration);
        animator.setInterpolator(new AccelerateInterpolator());
        return animator;
    }

    public final Animator createTranslateYAnimator(View view) {
        // Rises by a random amount up to 200 px; the cycle interpolator swings the note back and
        // forth about its start instead of moving it once.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0f, -(float) (Math.random() * 200f));// 200 单位px  往上蹦跶的最大像素值
        animator.setDuration(animDuration);
        double amplitude = Math.random();
        // Caps the cycle count at 0.6 (0.3 × 2); with amplitude 0.25 the note makes half a sine
        // cycle and ends back at its start height.
        if (amplitude > 0.3) {
            amplitude = 0.3f;
        }
        animator.setInterpolator(new CycleInterpolator((float) (amplitude * 2f)));
        return animator;
    }

    public final Animator createScaleAnimator(View view) {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(animDuration);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.play(animator1).with(animator2);
        return animatorSet;
    }

    public final Animator createRotateAnimator(View view) {
        // Tilts up to 25 degrees and oscillates for up to six cycles, so each note wobbles
        // differently.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, (float) (Math.random() * 25));
        animator.setDuration(animDuration);
        double random = Math.random();
        animator.setInterpolator(new CycleInterpolator((float) (random * 6)));
        return animator;
    }

    public final Animator createFadeAnimator(View view) {
        // Fades to 10 percent opacity, not to zero; the listener below removes the note when the
        // set ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.1f);
        animator.setDuration(animDuration);
        animator.setInterpolator(new AccelerateInterpolator());
        return animator;
    }

    //--------------------------------------------动画-----------------------------------------

    public final void addMusicNote() {
        // Each call adds a fresh ImageView, so several notes, one per recent tick, can be
        // animating at once.
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(musicNoteCount % 2 == 0 ? R.mipmap.ic_music_note_1 : R.mipmap.ic_music_note_2);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // Top, bottom and end constraints to the parent place the note at the vertical middle of
        // the right edge, from where the X animator moves it left.
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        imageView.setLayoutParams(layoutParams);
        musicNoteCount++;
        flMusicView.addView(imageView);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(createTranslateXAnimator(imageView))
                .with(createTranslateYAnimator(imageView))
                .with(createScaleAnimator(imageView))
                .with(createRotateAnimator(imageView))
                .with(createFadeAnimator(imageView));
        animatorSet.start();
        // Removing the view when the set ends keeps flMusicView from filling up with finished
        // notes.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                flMusicView.removeView(imageView);
            }
        });
    }

    public final void onFocusFinished() {
        // When the timer ends while the activity is paused, the work waits for onResume, which
        // calls this method again.
        if (activityPaused) {
            pendingFocusFinished = true;
            return;
        }
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        FocusResult focusResult = realm.createObject(FocusResult.class);
        // The full requested duration is stored, not the time actually counted, along with the
        // completion time in epoch milliseconds.
        focusResult.realmSet$focusDuration(focusDuration);//入库存储当前倒计时数据
        focusResult.realmSet$focusDate(System.currentTimeMillis());
        realm.commitTransaction();

        // Guards against opening a second HonorActivity when one is already on top.
        if (!(ActivityUtils.getTopActivity() instanceof HonorActivity)) {
            startActivity(new Intent(this, HonorActivity.class).putExtra("focusDuration", focusDuration));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // After a successful VIP result the running session is paused with the same steps as the
        // stop button; an already paused session is left as it is.
        if (requestCode == 1) {
            AppHelper.showVipProDialog(this, null);
            if (!paused) {
                countDownTimer.cancel();
                if (musicService != null && musicService.isPlaying()) {
                    musicService.pause();
                }
                paused = true;
                tvStopFocus.setText(R.string.continue_focus);
            }
        }
    }

    /**
     * Asks the user to confirm leaving; outside taps and Back are disabled, so only the dialog's
     * buttons close it.
     */
    public final void showPunishDialog() {
        DialogBuilder builder = DialogBuilder.with(this);
        builder.contentView(R.layout.dialog_punish);
        builder.cancelableOnTouchOutside(false);
        builder.cancelableOnClickKeyBack(false);
        builder.contentAnimator(new DialogHelper.AnimatorCreator() {
            @Override
            public Animator inAnim(View view) {
                return DialogAnimator.createCenterInAnim(view);
            }

            @Override
            public Animator outAnim(View view) {
                return DialogAnimator.createCenterOutAnim(view);
            }
        });
        builder.onVisibleChangeListener(new DialogHelper.VisibilityListener() {
            @Override
            public void onShow(DialogBuilder dialogBuilder) {
                // The countdown stops while the dialog is up. Close, cancel and the VIP entry each
                // start a new timer from remainingTime, unless the user had paused.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }

            @Override
            public void onDismiss(DialogBuilder dialogBuilder) {

            }
        });
        builder.bindData(dialogBuilder -> {
            ConstraintLayout constraintLayout = dialogBuilder.getView(R.id.cl_vip);
            // The VIP entry is hidden for users who already have VIP.
            constraintLayout.setVisibility(AppHelper.isVipActive() ? View.GONE : View.VISIBLE);
        });
        builder.backgroundColor(ContextCompat.getColor(this, R.color.cl_90000));
        // If 180000 ms were left when the dialog opened, the new timer runs 180000 ms however long
        // the dialog stayed up.
        builder.onClickToDismiss(R.id.iv_close, (dialogBuilder, view) -> {
            if (paused) return;
            countDownTimer = new FocusCountDownTimer(remainingTime, 1000L);
            countDownTimer.start();
        });
        builder.onClickToDismiss(R.id.tvCancel, (dialogBuilder, view) -> {
            if (paused) return;
            countDownTimer = new FocusCountDownTimer(remainingTime, 1000L);
            countDownTimer.start();
        });
        // Accepting releases the music and finishes the activity without saving a FocusResult; the
        // timer cancelled on show is not restarted, and onDestroy cancels it again.
        builder.onClick(R.id.flAccept, (dialogBuilder, view) -> {
            if (musicService != null) {
                musicService.releasePlayer();
            }
            dialogBuilder.dismiss();
            FocusActivity.this.finish();
        });
        builder.onClickToDismiss(R.id.cl_vip, (dialogBuilder, view) -> {
            // The dialog closes on this tap too, so the countdown goes on as after close.
            if (!paused) {
                countDownTimer = new FocusCountDownTimer(remainingTime, 1000L);
                countDownTimer.start();
            }
            if (isFastClick()) {
                return;
            }
            checkVipAndOpen("", 1);
        });
        builder.show();
    }

    public final void showBgSelectDialog() {
        DialogBuilder builder = DialogBuilder.with(this);
        builder.contentView(R.layout.dialog_bg_select);
        builder.cancelableOnTouchOutside(true);
        builder.cancelableOnClickKeyBack(true);
        builder.backgroundColor(ContextCompat.getColor(this, R.color.color_000000_40));
        builder.gravity(Gravity.BOTTOM);
        builder.contentAnimator(new DialogHelper.AnimatorCreator() {
            @Override
            public Animator inAnim(View view) {
                return DialogAnimator.createBottomInAnim(view);
            }

            @Override
            public Animator outAnim(View view) {
                return DialogAnimator.createBottomOutAnim(view);
            }
        });
        builder.bindData(dialogBuilder -> {
            RecyclerView rvContent = dialogBuilder.getView(R.id.rvContent);
            int spanCount = 3;
            // Three columns with 14 dp gaps between items.
            rvContent.addItemDecoration(new GridSpaceItemDecoration(spanCount, SizeUtils.dp2px(14f), SizeUtils.dp2px(14f), false));
            rvContent.setAdapter(new BgSelectAdapter(FocusActivity.this, bgResIds, new BgSelectAdapter.OnBgSelectListener() {
                @Override
                public void onSelect(int position) {
                    // A selection by a non-VIP user opens the VIP flow instead; the dialog closes
                    // in both cases.
                    if (AppHelper.isVipActive()) {
                        // Position 0 restores the plain background and shows the music views;
                        // position 3, for example, shows bgResIds[2] and hides the phonograph and
                        // notes.
                        if (position == 0) {
                            ivBg.setImageResource(R.drawable.bg_2c2a26);
                            flMusicView.setVisibility(View.VISIBLE);
                            ivPhonograph.setVisibility(View.VISIBLE);
                        } else {
                            ivBg.setImageResource(bgResIds[position - 1]);
                            flMusicView.setVisibility(View.GONE);
                            ivPhonograph.setVisibility(View.GONE);
                        }
                    } else {
                        checkVipAndOpen("", 1);
                    }
                    dialogBuilder.dismiss();
                }
            }));
        });
        builder.show();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the screen directly; leaving always goes
        // through the leave dialog.
        showPunishDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        activityPaused = false;
        // Runs the finish that onFocusFinished deferred while the activity was paused.
        if (pendingFocusFinished) {
            pendingFocusFinished = false;
            onFocusFinished();
        }
        // Restores the background saved under "nowSelectBgPos" with the same mapping as the
        // selection dialog; for a non-VIP user the saved position is reset to 0 and the views are
        // left unchanged.
        if (AppHelper.isVipActive()) {
            if (PreferenceUtil.getInt("nowSelectBgPos", 0) == 0) {
                ivBg.setImageResource(R.drawable.bg_2c2a26);
                flMusicView.setVisibility(View.VISIBLE);
                ivPhonograph.setVisibility(View.VISIBLE);
            } else {
                ivBg.setImageResource(bgResIds[PreferenceUtil.getInt("nowSelectBgPos", 0) - 1]);
                flMusicView.setVisibility(View.GONE);
                ivPhonograph.setVisibility(View.GONE);
            }
        } else {
            PreferenceUtil.put("nowSelectBgPos", 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Read by onFocusFinished to decide whether to defer.
        activityPaused = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a later onFinish from writing a result or opening HonorActivity after
        // the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (musicService != null) {
            musicService.releasePlayer();
        }
        // Pairs with the bindService call in initViews.
        unbindService(this);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // 获取服务的操作对象
        MusicService.LocalBinder binder = (MusicService.LocalBinder) service;
        musicService = binder.getService();
        // Each connection passes the first track's asset name to the service.
        musicService.setResult("ic_music_1.mp3");
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Cleared so the null checks elsewhere skip the service once the connection drops.
        musicService = null;
    }
}
