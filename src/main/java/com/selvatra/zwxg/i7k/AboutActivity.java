/*
 * Builds the About screen, which shows the app name, a version line revealed only by a rapid-tap
 * gesture, an update badge, a pro-membership block, and entries for update, contact, notes, terms
 * and privacy policy. initViews fills the static text and wires the tap gesture through
 * registerTap. Clicks on the bound views all reach onClick, which branches on the view id.
 * onResume reruns refreshProStatus and recomputes the privacy-policy marker, so both reflect
 * changes made on screens opened from here.
 */
package com.selvatra.zwxg.i7k;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.activity.WebActivity;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.Enum;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.selvatra.zwxg.i7k.app.MyApplication;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import app.main.AppHelper;
import lib.app.account.core.RelyInfo;

@SuppressLint("NonConstantResourceId")
public class AboutActivity extends BaseActivity {
    
    @BindView(R.id.tvVersion)
    public TextView tvVersion;
    @BindView(R.id.tvAppName)
    public TextView tvAppName;

    /**
     * Marker shown until the user has opened the current privacy policy; onResume decides its
     * visibility.
     */
    @BindView(R.id.viewTag)
    public View viewTag;
    @BindView(R.id.clOpenPro)
    public ConstraintLayout clOpenPro;
    @BindView(R.id.tvOpenTip)
    public TextView tvOpenTip;
    @BindView(R.id.tvOpenPro)
    public TextView tvOpenPro;
    @BindView(R.id.tvExpireDate)
    public TextView tvExpireDate;
    /**
     * Shown or hidden once in initViews from MyApplication.isReady; onResume does not recheck it.
     */
    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;

    @BindView(R.id.ll_about)
    public LinearLayout ll_about;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        // Joins the localized "version" label, the app version name and the value
        // BFYMethod.getRelyVersion returns for RelyInfo.version, e.g. "Version 1.2.0 / x".
        tvVersion.setText(String.format("%s %s / %s", getString(R.string.version), AppUtils.getAppVersionName(), BFYMethod.getRelyVersion(RelyInfo.version)));
        tvAppName.setText(AppUtils.getAppName());
        refreshUpdateBadge();
        // The text is filled but hidden straight away; only the ll_about tap gesture makes it
        // visible.
        tvVersion.setVisibility(View.INVISIBLE);
        ll_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ll_about uses a plain listener, so every tap reaches registerTap with no
                // debouncing.
                if (registerTap()) {
                    tvVersion.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Starts at 0, so the first tap's gap is far above 400 ms and resets tapCount.
     */
    public long lastTapTime = 0;
    public int tapCount = 0;

    // Returns true once five taps have come less than 400 ms apart
    public final boolean registerTap() {
        // Trace: tap 1 sets tapCount to 0, taps 2 to 6 each within 400 ms raise it to 1 through 5,
        // and tap 6 returns true. Six quick taps are needed in all, and one slow gap restarts the
        // count at 0.
        long now = System.currentTimeMillis();

        // The absolute gap also counts a backward clock jump of under 400 ms as a quick tap.
        if (Math.abs(now - lastTapTime) < 400) {
            tapCount++;
        } else {
            tapCount = 0;
        }

        lastTapTime = now;

        if (tapCount >= 5) {
            // Resetting here means the next reveal needs a full new sequence of quick taps.
            tapCount = 0;
            return true;
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, whatever the request code.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // Request code 1 is the one the clOpenPro branch passes to checkVipAndOpen.
            case 1:
                AppHelper.showVipProDialog(this, null);
                break;
        }
    }

    /**
     * Every id listed here gets a debounced listener in the view binding that calls this method.
     */
    @OnClick({R.id.ivPageBack, R.id.flUpdate, R.id.flCallUs, R.id.flTermsOfUse, R.id.flPrecautions,R.id.flPrivacyPolicy, R.id.clOpenPro})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPageBack:
                finish();
                break;
            case R.id.flUpdate:
                //更新
                if (System.currentTimeMillis() - lastUpdateClickTime < 1500) return;
                // Only clicks at least 1500 ms after the last accepted one reach this line. The
                // time is saved after the check, so ignored clicks do not extend the window.
                lastUpdateClickTime = System.currentTimeMillis();
                // The result arrives in the callback: ShowUpdateTypeNone shows the up-to-date
                // toast, and any other type starts updateApk.
                BFYMethod.getUpdateType(false, true, showUpdateType -> {
                    //不需要更新
                    if (showUpdateType == Enum.ShowUpdateType.ShowUpdateTypeNone) {
                        ToastUtils.showShort(getResources().getString(R.string.toast_latest_version));
                    } else {
                        BFYMethod.updateApk(AboutActivity.this);
                    }
                });
                break;
            case R.id.flCallUs:
                //联系我们
                if (ActivityUtils.getTopActivity() instanceof CallUsActivity) return;
                // The top-activity guard above stops a second copy opening when this screen is
                // already in front.
                startActivity(new Intent(AboutActivity.this, CallUsActivity.class));
                break;
            case R.id.flPrecautions:
                //使用注意事项
                if (ActivityUtils.getTopActivity() instanceof PrecautionsActivity) return;
                startActivity(new Intent(AboutActivity.this, PrecautionsActivity.class));
                break;
            case R.id.flTermsOfUse:
                //用户协议
                if (ActivityUtils.getTopActivity() instanceof WebActivity) return;
                BFYMethod.openUrl(AboutActivity.this, Enum.UrlType.UrlTypeUserAgreement);
                break;
            case R.id.flPrivacyPolicy:
                //隐私政策
                PreferenceUtil.put("PrivacyPolicy", BFYConfig.getOtherParamsForKey("PrivacyPolicy", ""));
                // The policy value is stored before the WebActivity guard, so even a tap that
                // opens nothing clears the marker at the next onResume.
                if (ActivityUtils.getTopActivity() instanceof WebActivity) return;
                BFYMethod.openUrl(AboutActivity.this, Enum.UrlType.UrlTypePrivacy);
                break;
            case R.id.clOpenPro:
                // Users whose VIP is active get no purchase flow from this block.
                if (AppHelper.isVipActive()) return;
                checkVipAndOpen("", 1);
                break;
        }
    }

    /**
     * Default 0 lets the first update click through.
     */
    public long lastUpdateClickTime;

    @Override
    public void onResume() {
        super.onResume();
        refreshProStatus();
        // Hidden when the config's PrivacyPolicy value equals the one stored by the last
        // privacy-policy tap; any new config value shows the marker again.
        viewTag.setVisibility(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "").equals(PreferenceUtil.getString("PrivacyPolicy", "")) ? View.GONE : View.VISIBLE);
    }

    public final void refreshProStatus() {
        // In review state the whole pro block is hidden and no text is set.
        if (BFYMethod.isReviewState()) {
            clOpenPro.setVisibility(View.GONE);
            return;
        }
        // The stored isVip flag takes priority over subscription dates. If neither this flag nor
        // hasSubscribed holds, the texts keep their layout defaults.
        if (SPUtils.getInstance().getBoolean("isVip",false)) {
            tvOpenTip.setText(R.string.pro_tip_1);
            tvOpenPro.setVisibility(View.GONE);
            tvExpireDate.setText(R.string.pro_tip_3);
        } else if (AppHelper.hasSubscribed()) {
            // Today is formatted as yyyy.MM.dd and compared with AppHelper.getExpireDate().
            String today = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy.MM.dd");
            tvExpireDate.setText(String.format("%s%s", AppHelper.getExpireDate(), getString(R.string.expire)));
            // Results 2 and 3 from compareDates pick the pro-center text; any other result asks
            // the user to renew.
            if (AppHelper.compareDates(today, AppHelper.getExpireDate()) == 3 || AppHelper.compareDates(today, AppHelper.getExpireDate()) == 2) {
                tvOpenTip.setText(R.string.pro_tip_1);
                tvOpenPro.setText(R.string.pro_center);
            } else {
                tvOpenTip.setText(R.string.pro_tip_2);
                tvOpenPro.setText(R.string.renew_now);
            }
        }
    }

    public final void refreshUpdateBadge() {
        // Sets both states explicitly, so the badge never keeps a stale visibility from the
        // layout.
        if (MyApplication.isReady) {
            iv_new_update.setVisibility(View.VISIBLE);
        } else {
            iv_new_update.setVisibility(View.INVISIBLE);
        }
    }
}
