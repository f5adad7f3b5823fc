/*
 * Builds the two bottom dialogs of the reminder editor: one picks an advance time from a wheel,
 * the other picks repeat days from eight check boxes. Both restore earlier choices from
 * PreferenceUtil when shown, and on save they store the choices before calling their listener. The
 * check boxes live in the static weekCheckBoxes list, which showFrequencyDialog refills on each
 * bind and getFrequencyText reads, so getFrequencyText works only after that dialog has bound its
 * views.
 */
package app.main;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.itheima.wheelpicker.WheelPicker;
import com.selvatra.zwxg.i7k.R;

import java.util.ArrayList;
import java.util.List;

import ui.dialog.core.DialogAnimator;
import ui.dialog.core.DialogBuilder;
import ui.dialog.core.DialogHelper;

/**
 * 事件提醒   一些弹窗
 */
public class ReminderDialogs {
    /**
     * Index 0 is the no-repeat box and 1 to 7 are Monday to Sunday, in the order
     * showFrequencyDialog adds them. The list holds the views of the most recently bound dialog.
     */
    public static final List<CheckBox> weekCheckBoxes = new ArrayList<>();

    /**
     * 为 true 时保存按钮不生效
     */
    public static boolean advanceWheelScrolling = false;

    /**
     * Stores the flag and returns the same value it was given.
     */
    public static boolean setAdvanceWheelScrolling(boolean advanceWheelScrolling) {
        ReminderDialogs.advanceWheelScrolling = advanceWheelScrolling;
        return advanceWheelScrolling;
    }

    /**
     * 根据周几来得到文本
     */
    public static String getFrequencyText(Context context) {
        // Needs the list filled by showFrequencyDialog; a checked box 0 wins over any checked
        // days.
        if (weekCheckBoxes.get(0).isChecked()) {
            return "不重复";
        } else {
            StringBuilder weekDay = new StringBuilder();
            // Box i takes its name from entry i - 1 of R.array.week.
            String[] week = context.getResources().getStringArray(R.array.week);
            Log.e("asdxzcs", "getFrequency: " + weekCheckBoxes.size());
            for (int i = 1; i < weekCheckBoxes.size(); i++) {
                if (weekCheckBoxes.get(i).isChecked()) {
                    weekDay.append(week[i - 1]).append("、");
                }
            }
            // Drops the trailing separator, so names A and B for two checked boxes become A、B. The
            // builder is never empty here when called from save, because box 0 is unchecked there
            // only if some day box is checked.
            weekDay.replace(weekDay.toString().length() - 1, weekDay.toString().length(), "");
            if (weekDay.toString().length() == 20) {
                return "每天";
            }
            return weekDay.toString();
        }
    }


    /**
     * 设置闹钟事件的提前量
     */
    public static void showAdvanceDialog(Context context, AdvanceSelectListener advanceSelectListener) {
        DialogBuilder advanceDialog = DialogBuilder.with(context);
        advanceDialog.contentView(R.layout.dialog_advance_select);
        advanceDialog.cancelableOnTouchOutside(true);
        advanceDialog.cancelableOnClickKeyBack(true);
        advanceDialog.backgroundColor(context.getResources().getColor(R.color.color_000000_40));
        advanceDialog.gravity(Gravity.BOTTOM);
        advanceDialog.contentAnimator(new DialogHelper.AnimatorCreator() {
            @Override
            public Animator inAnim(View view) {
                return DialogAnimator.createBottomInAnim(view);
            }

            @Override
            public Animator outAnim(View view) {
                return DialogAnimator.createBottomOutAnim(view);
            }
        });
        advanceDialog.bindData(holder -> {
            WheelPicker wheelAdvance = holder.getView(R.id.wp_advance);
            List<String> wheelModels = new ArrayList<>();
            wheelModels.add("关闭");
            // 61 entries: position 0 is 关闭 and position n is n minutes, so the position equals the
            // minute count.
            for (int i = 1; i <= 60; i++) {
                wheelModels.add(i + "分钟");
            }
            // Restores the last saved position, or 5 when nothing has been saved yet.
            wheelAdvance.setSelectedItemPosition(PreferenceUtil.getInt("advanceItemPos", 5));
            wheelAdvance.setData(wheelModels);
            wheelAdvance.setTypeface(Typeface.createFromAsset(context.getAssets(), "cu_yuan.ttf"));
            wheelAdvance.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
                @Override
                public void onWheelScrolled(int offset) {

                }

                @Override
                public void onWheelScrollStateChanged(int state) {
                    // State 0 counts as idle and every other state as scrolling, which keeps save
                    // inactive until the wheel settles.
                    setAdvanceWheelScrolling(state != 0);
                }

                @Override
                public void onWheelSelected(int position) {

                }
            });
        });
        advanceDialog.onClick(R.id.tv_save, (holder, view) -> {
            // Save does nothing while advanceWheelScrolling is true, as set by the wheel listener above.
            if (advanceWheelScrolling) return;
            WheelPicker wheelAdvance = holder.getView(R.id.wp_advance);
            int position = wheelAdvance.getCurrentItemPosition();
            PreferenceUtil.put("advanceItemPos", position);
            // The raw position is saved even for 0, so the dialog reopens on 关闭, while the
            // listener gets -1 for it. Example: position 15 reports 15.
            if (position == 0) {
                advanceSelectListener.onAdvanceSelected(-1);    //-1 代表不设置提前量
            } else {
                advanceSelectListener.onAdvanceSelected(position);
            }
            holder.dismiss();
        });
        advanceDialog.show();
    }

    /**
     * 是否重复提醒
     */
    public static void showFrequencyDialog(Context context, FrequencySelectListener frequencySelectListener) {
        DialogBuilder frequencyDialog = DialogBuilder.with(context);
        frequencyDialog.contentView(R.layout.dialog_frequency_select);
        frequencyDialog.cancelableOnTouchOutside(true);
        frequencyDialog.cancelableOnClickKeyBack(true);
        frequencyDialog.backgroundColor(context.getResources().getColor(R.color.color_000000_40));
        frequencyDialog.gravity(Gravity.BOTTOM);
        frequencyDialog.contentAnimator(new DialogHelper.AnimatorCreator() {
            @Override
            public Animator inAnim(View view) {
                return DialogAnimator.createBottomInAnim(view);
            }

            @Override
            public Animator outAnim(View view) {
                return DialogAnimator.createBottomOutAnim(view);
            }
        });
        frequencyDialog.bindData(holder -> {
            //添加之前清一下
            weekCheckBoxes.clear();
            // Added in the order the rest of this class indexes: box 0 first, then Monday to
            // Sunday.
            weekCheckBoxes.add(holder.getView(R.id.cb_none));
            weekCheckBoxes.add(holder.getView(R.id.cb_mon));
            weekCheckBoxes.add(holder.getView(R.id.cb_tue));
            weekCheckBoxes.add(holder.getView(R.id.cb_wed));
            weekCheckBoxes.add(holder.getView(R.id.cb_thu));
            weekCheckBoxes.add(holder.getView(R.id.cb_fri));
            weekCheckBoxes.add(holder.getView(R.id.cb_sat));
            weekCheckBoxes.add(holder.getView(R.id.cb_sun));

            for (int i = 0; i < weekCheckBoxes.size(); i++) {
                // A box never saved defaults to checked, so on first show all eight are checked
                // and the frequency reads as 不重复. Listeners are attached after each setChecked, so
                // restoring states triggers no unchecking.
                weekCheckBoxes.get(i).setChecked(PreferenceUtil.getBoolean("isChecked_" + i, true));

                //只有非不重复的选项才需要监听
                if (i != 0) {
                    // Checking any day unchecks box 0; unchecking a day does nothing.
                    weekCheckBoxes.get(i).setOnCheckedChangeListener((buttonView, isChecked) -> {
                        if (isChecked) {
                            weekCheckBoxes.get(0).setChecked(false);
                        }
                    });
                }
            }
            // Checking box 0 unchecks days 1 to 7, and the day listeners ignore unchecks, so the
            // two listener kinds do not trigger each other in a loop.
            weekCheckBoxes.get(0).setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {  //当点击选了不重复 则取消其他弹窗选项
                    for (int i = 1; i < weekCheckBoxes.size(); i++) {
                        weekCheckBoxes.get(i).setChecked(false);
                    }
                }
            });
        });
        frequencyDialog.onClick(R.id.tv_save, (holder, view) -> {
            // Save goes ahead once any box is checked: it calls the listener once, persists all
            // eight states and dismisses. With none checked it only shows a toast.
            for (CheckBox checkBox : weekCheckBoxes) {
                if (checkBox.isChecked()) {
                    frequencySelectListener.onFrequencySelected(ReminderDialogs.getFrequencyText(context));
                    for (int i = 0; i < weekCheckBoxes.size(); i++) {
                        PreferenceUtil.put("isChecked_" + i, weekCheckBoxes.get(i).isChecked());
                    }
                    holder.dismiss();
                    return;
                }
            }
            ToastUtils.showShort("请至少选择一项");
        });
        frequencyDialog.show();
    }

    /**
     * Receives minutes from 1 to 60, or -1 when 关闭 is chosen.
     */
    public interface AdvanceSelectListener {
        void onAdvanceSelected(int advanceSelect);
    }

    /**
     * Receives 不重复 or the joined day names built by getFrequencyText.
     */
    public interface FrequencySelectListener {
        void onFrequencySelected(String frequency);
    }

}
