/*
 * Lists DailyBean records from the default Realm, newest createMillis first, in a swipe list with
 * an empty-state view. Users without an active VIP may keep three entries: a counter shows how
 * many remain. The add button opens NewDailyActivity or, at the limit, a dialog leading through
 * checkVipAndOpen with request code 1. A RESULT_OK from that screen shows the VIP dialog, then
 * NewDailyActivity. Swiping a row reveals a delete icon, which asks for confirmation and calendar
 * permission before CalendarReminderUtils removes the matching events. A message with value 3
 * re-runs the query.
 */
package com.selvatra.zwxg.i7k;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.selvatra.zwxg.i7k.bean.DailyBean;
import com.selvatra.zwxg.i7k.util.CalendarReminderUtils;

import app.DeleteReminderCallback;
import app.ui.adapter.DailyAdapter;
import app.main.AppHelper;
import app.main.PermissionUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import io.realm.Realm;

import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import ui.dialog.core.DialogAnimator;
import ui.dialog.core.DialogBuilder;
import ui.dialog.core.DialogHelper;

@SuppressLint("NonConstantResourceId")
public class DailyActivity extends BaseActivity {
    @BindView(R.id.srvDaily)
    public SwipeRecyclerView srvDaily;
    public List<DailyBean> dailyList = new ArrayList<>();
    public DailyAdapter adapter;
    public Realm realm;
    @BindView(R.id.lnEmpty)
    public LinearLayout lnEmpty;
    @BindView(R.id.tv_free_count)
    public TextView tv_free_count;
    public DialogBuilder dialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_daily;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Opened here and closed in onDestroy. dailyList holds results from this instance, so it
        // is usable only until then.
        realm = Realm.getDefaultInstance();
        // A message whose value is 3 re-runs the query and refreshes the visibility, the adapter
        // and the counter.
        registerMessageListener(valueHolder -> {
            if (valueHolder.getValue() == 3) {
                dailyList = realm.where(DailyBean.class).findAll().sort("createMillis", Sort.DESCENDING);
                if (null == dailyList || dailyList.size() == 0) {
                    srvDaily.setVisibility(View.GONE);
                    lnEmpty.setVisibility(View.VISIBLE);
                } else {
                    srvDaily.setVisibility(View.VISIBLE);
                    lnEmpty.setVisibility(View.GONE);
                    // The adapter receives the new list only when it is non-empty. An empty result
                    // just hides the list view.
                    adapter.updateData(dailyList);
                }
                if (!AppHelper.isVipActive()) {
                    // Example: with 2 entries the counter reads 1, and with 5 it reads 0 because
                    // of Math.max.
                    tv_free_count.setText(getString(R.string.daily_free_count, Math.max(0, 3 - dailyList.size())));
                }
            }
        });
        initList();
    }

    public final void showNoFreeDialog() {
        DialogBuilder dialogBuilder = DialogBuilder.with(this);
        dialogBuilder.contentView(R.layout.dialog_chance);
        // With both cancel options off, the dialog closes only through ivDismiss or tvOpenPro.
        dialogBuilder.cancelableOnTouchOutside(false);
        dialogBuilder.cancelableOnClickKeyBack(false);
        dialogBuilder.backgroundColor(ContextCompat.getColor(this, R.color.cl_90000));
        dialogBuilder.bindData((holder) -> ((TextView) holder.getView(R.id.tvTips)).setText(R.string.no_daily_tip));
        dialogBuilder.onClickToDismiss(R.id.ivDismiss);
        // Request code 1 is the code onActivityResult matches to open the VIP dialog.
        dialogBuilder.onClickToDismiss(R.id.tvOpenPro, (holder, view) -> checkVipAndOpen("", 1));
        // Kept so that onActivityResult can dismiss it if it is still showing.
        dialog = dialogBuilder;
        dialogBuilder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of the paywall, changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (null != dialog && dialog.isShow()) {
            dialog.dismiss();
        }
        if (requestCode == 1) {
            AppHelper.showVipProDialog(this, () -> {
                // Skips the launch when NewDailyActivity is already the top activity.
                if (ActivityUtils.getTopActivity() instanceof NewDailyActivity) return;
                Intent intent = new Intent(this, NewDailyActivity.class);
                startActivity(intent);
            });
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_new_daily})
    public void onClick(View view) {
        // One shared 500 ms window covers both buttons.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_new_daily:
                // VIP users skip the limit. Others with 3 or more entries get the dialog instead;
                // for example, exactly 3 saved entries already triggers it.
                if (!AppHelper.isVipActive() && dailyList.size() >= 3) {
                    showNoFreeDialog();
                    return;
                }
                if (ActivityUtils.getTopActivity() instanceof NewDailyActivity) return;
                Intent intent = new Intent(this, NewDailyActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != realm) {
            realm.close();
        }
    }

    @SuppressLint({"NotifyDataSetChanged"})
    @Override
    public void onResume() {
        super.onResume();
        tv_free_count.setVisibility(AppHelper.isVipActive() ? View.GONE : View.VISIBLE);
        // Runs after initViews, so it corrects the counter that initList set before its query,
        // when dailyList was still the empty initial list.
        tv_free_count.setText(getString(R.string.daily_free_count, Math.max(0, 3 - dailyList.size())));
    }

    public final void initList() {
        if (!AppHelper.isVipActive()) {
            tv_free_count.setText(getString(R.string.daily_free_count, Math.max(0, 3 - dailyList.size())));
        }
        // Sorted by createMillis descending, so index 0 is the newest record and adapter positions
        // map directly into dailyList.
        dailyList = realm.where(DailyBean.class).findAll().sort("createMillis", Sort.DESCENDING);
        if (dailyList.size() == 0) {
            srvDaily.setVisibility(View.GONE);
            lnEmpty.setVisibility(View.VISIBLE);
        } else {
            srvDaily.setVisibility(View.VISIBLE);
            lnEmpty.setVisibility(View.GONE);
        }
        adapter = new DailyAdapter(this, dailyList, false);
        // Builds three right-side items per row: a 16 dp white spacer, the 26 dp delete icon, and
        // another spacer. This puts the icon at menu position 1.
        SwipeMenuCreator creator = (leftMenu, rightMenu, position) -> {
            SwipeMenuItem spacerBefore = new SwipeMenuItem(this);
            spacerBefore.setWidth(SizeUtils.dp2px(16f));
            spacerBefore.setBackgroundColor(Color.WHITE);
            rightMenu.addMenuItem(spacerBefore);

            SwipeMenuItem deleteItem = new SwipeMenuItem(this);
            deleteItem.setImage(R.mipmap.ic_rubbish_can);
            deleteItem.setWidth(SizeUtils.dp2px(26f));
            deleteItem.setBackgroundColor(Color.WHITE);
            rightMenu.addMenuItem(deleteItem);

            SwipeMenuItem spacerAfter = new SwipeMenuItem(this);
            spacerAfter.setWidth(SizeUtils.dp2px(16f));
            spacerAfter.setBackgroundColor(Color.WHITE);
            rightMenu.addMenuItem(spacerAfter);
        };
        srvDaily.setOnItemMenuClickListener((menuBridge, adapterPosition) -> {
            int menuPosition = menuBridge.getPosition();
            // Only position 1, the icon, acts; taps on the spacers at positions 0 and 2 do
            // nothing.
            if (menuPosition == 1) { // 检查是否是删除按钮被点击。
                if (isFastClick()) return;
                showDeleteDailyDialog(adapterPosition);
                menuBridge.closeMenu();
            }
        });
        srvDaily.setSwipeMenuCreator(creator);
        srvDaily.setAdapter(adapter);
    }

    public final void showDeleteDailyDialog(int index) {
        DialogBuilder dialogBuilder = DialogBuilder.with(this);
        dialogBuilder.contentView(R.layout.dialog_reminder_delete_remain);
        dialogBuilder.backgroundColorRes(R.color.color_000000_40);
        dialogBuilder.cancelableOnClickKeyBack(true);
        dialogBuilder.cancelableOnTouchOutside(true);
        dialogBuilder.contentAnimator(new DialogHelper.AnimatorCreator() {
            @Override
            public Animator inAnim(View target) {
                return DialogAnimator.createCenterInAnim(target);
            }

            @Override
            public Animator outAnim(View target) {
                return DialogAnimator.createCenterOutAnim(target);
            }
        });
        dialogBuilder.onClickToDismiss(R.id.iv_close, R.id.tv_cancel);
        // tv_sure uses onClick rather than onClickToDismiss, so the dialog stays open and its
        // holder is passed on to DeleteReminderCallback.
        dialogBuilder.onClick(R.id.tv_sure, (holder, view) -> {
            if (isFastClick()) {
                return;
            }
            // The bean is read now, before the asynchronous permission request, using the adapter
            // position from the swipe menu.
            DailyBean dailyBean = dailyList.get(index);

            // Both calendar permissions are requested under request code 8901, with a rationale
            // string.
            PermissionUtils.requestPermissions(this, "DailyAdapterCalender", 8901,
                    "日历权限：用户添加和删除日程。",
                    new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR},
                    isGranted -> {
                        if (isGranted) {
                            // DeleteReminderCallback receives the bean and the dialog holder.
                            CalendarReminderUtils.deleteEventsByStart(
                                    this,
                                    dailyBean.getTitle(),
                                    dailyBean.getDescription(),
                                    dailyBean.getStartTime(),
                                    new DeleteReminderCallback(
                                            this,
                                            dailyBean,
                                            holder
                                    )
                            );
                        } else {
                            // When permission is denied, only a toast pointing to the system
                            // settings appears, and the record and its events stay.
                            ToastUtils.showShort("请到设置-应用-权限管理中开启日历权限");
                        }
                    });
        });
        dialogBuilder.show();
    }
}
