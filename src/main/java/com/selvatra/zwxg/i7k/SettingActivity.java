/*
 * Shows the settings screen and brings its account and VIP sections in line with login and
 * membership state on every resume. updateVipState shows the account row only when the user is
 * logged in, and hides both VIP panels when AppHelper says ads should not show. Otherwise it maps
 * the VIP status to either the open-VIP panel or the status panel. In onClick, the rows open
 * feedback, about, rating, sharing or account pages, and the open and renew buttons both go
 * through checkVipAndOpen.
 */
package com.selvatra.zwxg.i7k;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.login.BfyAccountSecurityActivity;
import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.activity.WebActivity;

import account.CloudDBManager;
import account.LoginManager;
import app.main.AppHelper;
import com.blankj.utilcode.util.ActivityUtils;

/**
 * @des 设置界面
 */
@SuppressLint("NonConstantResourceId")
public class SettingActivity extends BaseActivity {
    @BindView(R.id.flAccountInfo)
    public FrameLayout flAccountInfo;
    @BindView(R.id.clOpenPro)
    public ConstraintLayout clOpenPro;
    @BindView(R.id.clIsPro)
    public ConstraintLayout clIsPro;
    @BindView(R.id.tvVipType)
    public TextView tvVipType;
    @BindView(R.id.tvVipState)
    public TextView tvVipState;
    @BindView(R.id.tvRenew)
    public TextView tvRenew;
    @BindView(R.id.viewTag)
    public View viewTag;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so returning from a purchase or login shows the new state.
        updateVipState();
        privacyPolicyShowState(viewTag);
    }

    public final void updateVipState() {
        // 是否显示账号管理
        flAccountInfo.setVisibility(LoginManager.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);

        // When ads are off, the VIP status is not read at all and both VIP panels stay hidden.
        if(!AppHelper.shouldShowAds()){
            clOpenPro.setVisibility(View.GONE);
            clIsPro.setVisibility(View.GONE);
            return;
        }
        int vipState = AppHelper.getVipStatus();
        // Uses the same status codes as the purchase page: -1 and 0 offer to open VIP, 1 is
        // permanent, 2 is expired and 3 is active with a deadline. Any other value changes
        // nothing.
        switch (vipState){
            case -1:
            case 0:
                //非Vip用户
                clOpenPro.setVisibility(View.VISIBLE);
                clIsPro.setVisibility(View.GONE);
                break;
            case 1:
                //Vip用户，永久Vip
                clOpenPro.setVisibility(View.GONE);
                clIsPro.setVisibility(View.VISIBLE);
                tvVipType.setText(String.format(getString(R.string.vip_type), "永久"));
                tvVipState.setText(getString(R.string.vip_permanent));
                // Only the permanent case hides the renew link.
                tvRenew.setVisibility(View.GONE);
                break;
            case 2:
                clOpenPro.setVisibility(View.GONE);
                clIsPro.setVisibility(View.VISIBLE);
                tvVipType.setText(String.format(getString(R.string.vip_type), "VIP"));
                tvVipState.setText(getString(R.string.vip_expired));
                break;
            case 3:
                //Vip用户，未过期
                clOpenPro.setVisibility(View.GONE);
                clIsPro.setVisibility(View.VISIBLE);
                tvVipType.setText(String.format(getString(R.string.vip_type), "VIP"));
                // The deadline is shown as stored, with dot separators, whereas the purchase page
                // replaces them with dashes.
                tvVipState.setText(String.format(getString(R.string.vip_deadline), CloudDBManager.getInstance().currentUserInfo().getVipDeadline()));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; request code 1 shows the VIP dialog, passing null
        // as its second argument.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    AppHelper.showVipProDialog(this, null);
                    break;
            }
        }
    }

    @OnClick({R.id.ivPageBack, R.id.flAccountInfo, R.id.flFeedback,
            R.id.flAboutUs, R.id.flScore, R.id.flInvited, R.id.tvOpenPro, R.id.tvRenew})
    public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ivPageBack:
                    finish();
                    break;
                case R.id.flAccountInfo:
                    //账号管理
                    if(ActivityUtils.getTopActivity() instanceof BfyAccountSecurityActivity){
                        return;
                    }
                    if(!LoginManager.getInstance().isLoggedIn()){
                        //未登录
                        return;
                    }
                    LoginManager.getInstance().openAccountSecurity(this);
                    break;
                case R.id.flFeedback:
                    if(ActivityUtils.getTopActivity() instanceof WebActivity){
                        return;
                    }
                    BFYMethod.openUrl(this, com.raldator.zh.bafenyilib.util.Enum.UrlType.UrlTypeFeedBack);
                    break;
                case R.id.flAboutUs:
                    if(ActivityUtils.getTopActivity() instanceof AboutActivity){
                        return;
                    }
                    startActivity(new Intent(this, AboutActivity.class));
                    break;
                case R.id.flScore:
                    BFYMethod.score(this);
                    break;
                case R.id.flInvited:
                    BFYMethod.share(this);
                    break;
                case R.id.tvOpenPro:
                case R.id.tvRenew:
                    // Both buttons take the same path, passing an empty string and 1; 1 is also
                    // the request code that onActivityResult checks.
                    checkVipAndOpen("", 1);
                    break;
            }
    }
}
