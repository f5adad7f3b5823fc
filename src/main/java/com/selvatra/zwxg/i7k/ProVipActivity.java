/*
 * Shows the VIP purchase page. Prices come from remote config with built-in defaults, the user
 * picks one of three plans, and payment or restore goes through PayUtil. selectedPlan is the state
 * shared by the page cards, the renew dialog cards and pay(): 0 is the yearly plan, 1 the monthly
 * plan and 2 the plan priced by the money key. onResume calls updateVipViews, which chooses
 * between the purchase panel and the renew panel and starts polling in whichever list is shown;
 * onPause stops that same list. A successful payment computes the new deadline, posts a
 * ProVipEvent and writes the user record through CloudDBManager.
 */
package com.selvatra.zwxg.i7k;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyipaylib.PayUtil;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.selvatra.zwxg.i7k.bean.ProVipEvent;
import com.selvatra.zwxg.i7k.view.AutoPollRecyclerView;

import account.CloudDBManager;
import account.LoginManager;
import account.listener.LoginStateListener;
import app.UserInfoUpdateCallback;
import app.main.AppHelper;
import app.ui.adapter.PrivilegeAdapter;
import com.blankj.utilcode.util.TimeUtils;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

import ui.dialog.core.DialogAnimator;
import ui.dialog.core.DialogBuilder;
import ui.dialog.core.DialogHelper;

@SuppressLint("NonConstantResourceId")
public class ProVipActivity extends BaseActivity {
    @BindView(R.id.tvYearMoney)
    public TextView tvYearMoney;
    @BindView(R.id.tvYearUnit)
    public TextView tvYearUnit;
    @BindView(R.id.tvYearTip)
    public TextView tvYearTip;
    @BindView(R.id.clYearPro)
    public ConstraintLayout clYearPro;
    @BindView(R.id.tvMonthMoney)
    public TextView tvMonthMoney;
    @BindView(R.id.tvMonthUnit)
    public TextView tvMonthUnit;
    @BindView(R.id.tvMonthTip)
    public TextView tvMonthTip;
    @BindView(R.id.clMonthPro)
    public ConstraintLayout clMonthPro;
    @BindView(R.id.tvProMoney)
    public TextView tvProMoney;
    @BindView(R.id.tvProUnit)
    public TextView tvProUnit;
    @BindView(R.id.tvProTip)
    public TextView tvProTip;
    @BindView(R.id.clPro)
    public ConstraintLayout clPro;
    @BindView(R.id.clNoVip)
    public ConstraintLayout clNoVip;
    @BindView(R.id.clRenew)
    public ConstraintLayout clRenew;
    @BindView(R.id.tvExpireDate)
    public TextView tvExpireDate;
    @BindView(R.id.rvPrivilege)
    public AutoPollRecyclerView rvPrivilege;
    @BindView(R.id.rvPrivilege2)
    public AutoPollRecyclerView rvPrivilege2;
    @BindView(R.id.tvRenewNow)
    public TextView tvRenewNow;
    public boolean openProRequested = false;
    /**
     * Extra read from the launching Intent in initViews and passed to onGoodsChanged at the start
     * of every pay(); it is null when the extra is absent.
     */
    public String property;


    @Override
    public int getLayoutId() {
        return R.layout.activity_pro_vip;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        property = getIntent().getStringExtra("property");
        //设置不同时长VIP的价格
        String price = BFYConfig.getOtherParamsForKey("money", "199");
        // Each price is a config string shown as is; the second argument is used only when the key
        // is missing.
        tvProMoney.setText(price);
        price = BFYConfig.getOtherParamsForKey("year_money", "96");
        tvYearMoney.setText(price);
        // Per-month cost is the yearly price divided by 12 and formatted with priceFormat, so the
        // default 96 gives 8.00. Float.parseFloat throws NumberFormatException if the configured
        // value is not numeric.
        tvYearTip.setText(String.format(getString(R.string.year_money_tip), priceFormat.format(Float.parseFloat(price) / 12)));
        price = BFYConfig.getOtherParamsForKey("month_money", "16");
        tvMonthMoney.setText(price);
        // Per-day cost is the monthly price divided by 30, so the default 16 gives 0.5333…,
        // printed as 0.53.
        tvMonthTip.setText(String.format(getString(R.string.month_money_tip), priceFormat.format(Float.parseFloat(price) / 30)));
        //适配器初始化
        PrivilegeAdapter privilegeAdapter = new PrivilegeAdapter();
        // One adapter instance backs both lists, and after updateVipViews only one of them is
        // visible.
        rvPrivilege.setAdapter(privilegeAdapter);
        rvPrivilege2.setAdapter(privilegeAdapter);
    }

    /**
     * Maps AppHelper.getVipStatus() to the panel shown: -1 and 0 show clNoVip, while 1, 2 and 3
     * show clRenew with an expiry text. A status outside these cases matches no branch and leaves
     * the visibilities as they were.
     */
    public final void updateVipViews() {
        int vipState = AppHelper.getVipStatus();
        switch (vipState) {
            case -1:
            case 0: //非Vip用户
                clNoVip.setVisibility(View.VISIBLE);
                clRenew.setVisibility(View.GONE);
                break;
            case 1: //Vip用户，永久Vip
                clNoVip.setVisibility(View.GONE);
                clRenew.setVisibility(View.VISIBLE);
                tvExpireDate.setText("永久");
                // Only the permanent case hides the renew button; the other branches leave its
                // visibility unchanged.
                tvRenewNow.setVisibility(View.GONE);
                break;
            case 2:
                clNoVip.setVisibility(View.GONE);
                clRenew.setVisibility(View.VISIBLE);
                tvExpireDate.setText(getString(R.string.vip_expired));
                break;
            case 3: //Vip用户，未过期
                clNoVip.setVisibility(View.GONE);
                clRenew.setVisibility(View.VISIBLE);
                //Vip到期时间格式化分隔符设置为"-"
                String formattedDeadline = CloudDBManager.getInstance().currentUserInfo().getVipDeadline().replace(".", "-");
                // The deadline is stored with dots in yyyy.MM.dd form, as pay() writes it, and is
                // shown with dashes.
                tvExpireDate.setText(String.format(getString(R.string.expire_date), formattedDeadline));
                break;
        }
        //开始自动轮播
        if (clNoVip.getVisibility() == View.VISIBLE) rvPrivilege.startPolling();
        else if (clRenew.getVisibility() == View.VISIBLE) rvPrivilege2.startPolling();
    }

    /**
     * Clears the highlight from all three page cards so that the caller can then highlight only
     * the selected one.
     */
    public final void resetPlanBackgrounds() {
        clYearPro.setBackgroundResource(R.drawable.shape_bg_white_corner);
        clMonthPro.setBackgroundResource(R.drawable.shape_bg_white_corner);
        clPro.setBackgroundResource(R.drawable.shape_bg_white_corner);
    }

    /**
     * Performs the same reset as resetPlanBackgrounds, but on the dialog's own copies of the
     * cards, looked up by the same ids inside the dialog view.
     */
    public final void resetDialogPlanBackgrounds(DialogBuilder dialogBuilder) {
        ViewGroup clYearPro = dialogBuilder.getView(R.id.clYearPro);
        ViewGroup clMonthPro = dialogBuilder.getView(R.id.clMonthPro);
        ViewGroup clPro = dialogBuilder.getView(R.id.clPro);
        clYearPro.setBackgroundResource(R.drawable.shape_bg_white_corner);
        clMonthPro.setBackgroundResource(R.drawable.shape_bg_white_corner);
        clPro.setBackgroundResource(R.drawable.shape_bg_white_corner);
    }

    /**
     * Opens a bottom sheet holding the same three plans as the page, with prices read from config
     * again each time it binds. Picking a card in the sheet writes the shared selectedPlan while
     * the page cards keep their previous highlight. The open button dismisses the sheet and calls
     * pay(). Touching outside does not close the sheet; ivDismiss does.
     */
    public final void showRenewDialog() {
        DialogBuilder.with(this)
                .contentView(R.layout.dialog_pro_type)
                .gravity(Gravity.BOTTOM)
                .backgroundColorRes(R.color.cl_90000)
                .cancelableOnTouchOutside(false)
                .contentAnimator(new DialogHelper.AnimatorCreator() {
                    @Override
                    public Animator inAnim(View animView) {
                        return DialogAnimator.createBottomInAnim(animView);
                    }

                    @Override
                    public Animator outAnim(View animView) {
                        return DialogAnimator.createBottomOutAnim(animView);
                    }
                })
                .bindData(dialogBuilder -> {
                    TextView proMoneyView = dialogBuilder.getView(R.id.tvProMoney);
                    TextView yearPriceView = dialogBuilder.getView(R.id.tvYearMoney);
                    TextView yearTip = dialogBuilder.getView(R.id.tvYearTip);
                    TextView monthPriceView = dialogBuilder.getView(R.id.tvMonthMoney);
                    TextView monthTip = dialogBuilder.getView(R.id.tvMonthTip);
                    //VIP价格显示
                    String price = BFYConfig.getOtherParamsForKey("money", "199");
                    proMoneyView.setText(price);
                    price = BFYConfig.getOtherParamsForKey("year_money", "96");
                    yearPriceView.setText(price);
                    // Uses the same formulas as initViews: the yearly price divided by 12 and the
                    // monthly price divided by 30.
                    yearTip.setText(String.format(getString(R.string.year_money_tip), priceFormat.format(Float.parseFloat(price) / 12)));
                    price = BFYConfig.getOtherParamsForKey("month_money", "16");
                    monthPriceView.setText(price);
                    monthTip.setText(String.format(getString(R.string.month_money_tip), priceFormat.format(Float.parseFloat(price) / 30)));
                })
                .onClickToDismiss(R.id.ivDismiss)
                .onClick(R.id.clYearPro, (dialogBuilder, v) -> {
                    resetDialogPlanBackgrounds(dialogBuilder);
                    ConstraintLayout clYearPro = dialogBuilder.getView(R.id.clYearPro);
                    clYearPro.setBackgroundResource(R.drawable.shape_bg_dark_yellow_corner_border);
                    // This is set after the reset so that only the tapped card is highlighted;
                    // pay() reads this value.
                    selectedPlan = 0;
                })
                .onClick(R.id.clMonthPro, (dialogBuilder, v) -> {
                    resetDialogPlanBackgrounds(dialogBuilder);
                    ConstraintLayout clMonthPro = dialogBuilder.getView(R.id.clMonthPro);
                    clMonthPro.setBackgroundResource(R.drawable.shape_bg_dark_yellow_corner_border);
                    selectedPlan = 1;
                })
                .onClick(R.id.clPro, (dialogBuilder, v) -> {
                    resetDialogPlanBackgrounds(dialogBuilder);
                    ConstraintLayout clPro = dialogBuilder.getView(R.id.clPro);
                    clPro.setBackgroundResource(R.drawable.shape_bg_dark_yellow_corner_border);
                    selectedPlan = 2;
                })
                .onClickToDismiss(R.id.tvOpenProNow, (dialogBuilder, v) -> {
                    openProRequested = true;
                    // pay() uses whatever selectedPlan holds now: a card tapped in this sheet, or
                    // otherwise the value left by the page.
                    pay();
                })
                .show();

    }

    /**
     * Handles every bound click on the page. Plan cards set selectedPlan and then redraw the
     * highlights, the open button checks the network and login before paying, and the renew button
     * only opens the plan dialog.
     */
    @OnClick({R.id.clYearPro, R.id.clMonthPro, R.id.clPro,
            R.id.tvRestore, R.id.tvOpenProNow, R.id.tvRenewNow,
            R.id.tvTermUse, R.id.tvPrivacyPolicy, R.id.ivPageBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clYearPro:
                selectedPlan = 0;
                resetPlanBackgrounds();
                clYearPro.setBackgroundResource(R.drawable.shape_bg_dark_yellow_corner_border);
                break;
            case R.id.clMonthPro:
                selectedPlan = 1;
                resetPlanBackgrounds();
                clMonthPro.setBackgroundResource(R.drawable.shape_bg_dark_yellow_corner_border);
                break;
            case R.id.clPro:
                selectedPlan = 2;
                resetPlanBackgrounds();
                clPro.setBackgroundResource(R.drawable.shape_bg_dark_yellow_corner_border);
                break;
            case R.id.tvRestore:
                restorePurchase();
                break;
            case R.id.tvTermUse:
                BFYMethod.openUrl(this, com.raldator.zh.bafenyilib.util.Enum.UrlType.UrlTypeUserAgreement);
                break;
            case R.id.tvPrivacyPolicy:
                BFYMethod.openUrl(this, com.raldator.zh.bafenyilib.util.Enum.UrlType.UrlTypePrivacy);
                break;
            case R.id.tvOpenProNow:
                // Without a network the purchase stops with a toast before any login or payment
                // starts.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort(R.string.toast_no_net);
                    return;
                }
                // A logged-out user is sent to login first. The return below skips the direct
                // pay(), so in that case payment starts only from the login callback.
                if(!LoginManager.getInstance().isLoggedIn()){
                    //未登录
                    LoginManager.getInstance().login(this, new LoginStateListener() {
                        @Override
                        public void onLoginCancelled() {
                            //nothing to do
                        }

                        // After login, a user whose VIP is already active leaves the page instead
                        // of paying again; didJump is not consulted.
                        @Override
                        public void onLoginFinished(boolean didJump) {
                            //检查登录操作对应的VIP状态
                            if(!AppHelper.isVipActive()){
                                //未开通VIP
                                pay();
                            }else {
                                //已开通VIP
                                finish();
                            }
                        }
                    });
                    return;
                }
                pay();
                break;
            case R.id.tvRenewNow:
                showRenewDialog();
                break;
            case R.id.ivPageBack:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so that a purchase or restore made elsewhere shows up, and restarts
        // the polling that onPause stopped.
        updateVipViews();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same visibility test as updateVipViews, so it stops exactly the list that was
        // started.
        if (clNoVip.getVisibility() == View.VISIBLE) rvPrivilege.stopPolling();
        else if (clRenew.getVisibility() == View.VISIBLE) rvPrivilege2.stopPolling();
    }

    /**
     * Calls onGoodsChanged first, then chooses the price from selectedPlan. 0 uses year_money and
     * registers the yearly goods name, 1 uses month_money and the monthly name, and any other
     * value keeps the money price with no setGoodInfo call in this method.
     */
    public final void pay() {
        onGoodsChanged(property);
        //vip购买类型处理
        String price = BFYConfig.getOtherParamsForKey("money", "98");
        switch (selectedPlan) {
            case 0:
                price = BFYConfig.getOtherParamsForKey("year_money", "48");
                PayUtil.setGoodInfo(AppHelper.getUserIdentifier(), yearCardGoodsName);
                break;
            case 1:
                price = BFYConfig.getOtherParamsForKey("month_money", "6");
                PayUtil.setGoodInfo(AppHelper.getUserIdentifier(), monthCardGoodsName);
                break;
        }
        // The callback runs only after a successful payment. It reads selectedPlan at that moment,
        // not the value held when pay() was called, to decide how far to extend the deadline.
        PayUtil.pay(this, price, () -> {
            EventBus.getDefault().post(new ProVipEvent(true));
            onPaymentSucceeded();
            //vip时间更新
            Date date, openDate = date = new Date(AppHelper.getServerTime());
            //续费叠加
            if (AppHelper.isVipActive()) {
                // For an active member the new period stacks on the stored deadline instead of the
                // server time; with a yearly plan the deadline moves one year past the old one.
                String vipDeadline = CloudDBManager.getInstance().currentUserInfo().getVipDeadline();
                // Parsed with the same pattern that is used to write the deadline below.
                openDate = TimeUtils.string2Date(vipDeadline, "yyyy.MM.dd");
            }
            //当前vip时间和新开通vip时间叠加
            Calendar cal = Calendar.getInstance();
            // For plan 2 neither branch adds time, and the Calendar value goes unused because the
            // deadline becomes the literal permanentVip.
            cal.setTime(openDate);
            switch (selectedPlan){
                case 0:
                    //年会员
                    cal.add(Calendar.YEAR, 1);
                    break;
                // Calendar.add clamps the day, so one month after the 31st lands on the last day
                // of a shorter month.
                case 1:
                    //月会员
                    cal.add(Calendar.MONTH, 1);
                    break;
            }
            String vipDeadline = selectedPlan == 2 ? "permanentVip" : TimeUtils.date2String(cal.getTime(), "yyyy.MM.dd");
            // The record is changed in memory here and is persisted only by upsertCurrentUser
            // below.
            CloudDBManager.getInstance().currentUserInfo().setVipDeadline(vipDeadline);
            //具体商品信息
            CloudDBManager.getInstance().currentUserInfo().setGoodCodes(AppHelper.getUserIdentifier());
            // Persists the edited user record, passing a UserInfoUpdateCallback built on this
            // activity.
            CloudDBManager.getInstance().upsertCurrentUser(new UserInfoUpdateCallback(this));
        });
    }

    public final void onPaymentSucceeded() {
    }

    /**
     * After a successful restore, sets the local VIP flag, notifies subscribers with ProVipEvent
     * and closes the page with RESULT_OK. Unlike pay(), it writes no deadline.
     */
    public final void restorePurchase() {
        PayUtil.restorePay(this, () -> {
            AppHelper.saveIsVip(true);
            EventBus.getDefault().post(new ProVipEvent(true));
            finishWithResult();
        });
    }

    /**
     * Returns RESULT_OK with an empty Intent, so a caller that started this page for a result sees
     * success.
     */
    public final void finishWithResult() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Shared by the page cards, the renew dialog and pay(); it starts at 0, the yearly plan.
     */
    public int selectedPlan = 0;
    /**
     * Gives at least one integer digit and exactly two decimals, so 8 becomes 8.00.
     */
    public DecimalFormat priceFormat = new DecimalFormat("##0.00");
}
