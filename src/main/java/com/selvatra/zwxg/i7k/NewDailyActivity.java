/*
 * Lets the user build a daily reminder. Two wheel pickers choose the hour and minute, a text field
 * holds the description, and two dialogs set the frequency and the advance-reminder value. The
 * picked indices, the advance value and a shared scrolling flag live in fields: the wheel
 * listeners and dialog callbacks write them, and the add click reads them. On add, a DailyBean is
 * built and passed to addDailyEvent, which asks for calendar permissions, stores the bean in
 * Realm, writes a calendar event and closes the screen. initViews must run first, because it opens
 * the Realm instance and fills the lists that the wheels and the add click index into.
 */
package com.selvatra.zwxg.i7k;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.itheima.wheelpicker.WheelPicker;
import com.selvatra.zwxg.i7k.bean.DailyBean;
import com.selvatra.zwxg.i7k.util.CalendarReminderUtils;

import com.blankj.utilcode.util.TimeUtils;
import app.main.AppHelper;
import app.main.ReminderDialogs;
import app.main.PermissionUtils;
import app.ui.adapter.ReminderAddListener;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class NewDailyActivity extends BaseActivity {
    @BindView(R.id.iv_notch) public ImageView iv_notch;

    @BindView(R.id.wp_hour) public WheelPicker wp_hour;

    @BindView(R.id.wp_minute) public WheelPicker wp_minute;

    @BindView(R.id.tv_frequency) public TextView tv_frequency;

    @BindView(R.id.tv_advance_remind) public TextView tv_advance_remind;

    @BindView(R.id.et_desc) public EditText et_desc;


    /** hour 从0到23 */
    public List<String> hours = new ArrayList<>();
    /** 分钟 从0到59 */
    public List<String> minutes = new ArrayList<>();
    /** 小时所选项 */
    public int selectedHour = 9;
    /** 分钟所选项 */
    public int selectedMinute = 0;

    /** 提前提醒时间 */
    public int advanceRemind = 5;

    /**
     * Opened in initViews and closed in onDestroy; addDailyEvent writes through it inside its
     * permission callback.
     */
    public Realm database;

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        adjustTopHeight(iv_notch);
        database = Realm.getDefaultInstance();
        //重置字典
        for (int i = 0; i < 8; i++) {
            PreferenceUtil.put("isChecked_" + i, false);
        }
        PreferenceUtil.put("isChecked_0",true);
        PreferenceUtil.put("advanceItemPos",5);

        // Fills the label with 5, the same value advanceRemind starts with, so the text matches
        // the field before any dialog is used.
        tv_advance_remind.setText(String.format(getString(R.string.select_remind_time),5));

        // Must run before setupWheelPickers: the wheels are given these lists and then moved to
        // positions 9 and 0, which only exist once the lists are filled.
        initTimeLists();

        setupWheelPickers();

        setupDescriptionInput();
    }

    /**
     * Shared by both wheels, so whichever wheel last reported its scroll state decides the value. While it is
     * true, the add button does nothing.
     */
    public boolean wheelScrolling;

    /**
     * Gives each wheel its list and the cu_yuan.ttf font from assets, and starts the wheels at
     * selectedHour and selectedMinute. Its listeners keep those fields equal to the selected
     * positions. Because the lists hold every hour and minute in order, a position equals its
     * value; for example, position 9 shows "09".
     */
    public final void setupWheelPickers() {
        wp_hour.setData(hours);
        wp_minute.setData(minutes);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "cu_yuan.ttf");
        wp_hour.setTypeface(typeface);
        wp_minute.setTypeface(typeface);
        wp_hour.setSelectedItemPosition(selectedHour);
        wp_minute.setSelectedItemPosition(selectedMinute);

        wp_hour.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {}

            @Override
            public void onWheelScrollStateChanged(int state) {
                // A state of 0 counts as idle and any other state counts as scrolling.
                wheelScrolling = state != 0; // 记录是否在滚动
            }

            @Override
            public void onWheelSelected(int position) {
                selectedHour = position;
            }
        });

        wp_minute.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {}

            @Override
            public void onWheelScrollStateChanged(int state) {
                wheelScrolling = state != 0; // 记录是否在滚动
            }

            @Override
            public void onWheelSelected(int position) {
                selectedMinute = position;
            }
        });
    }

    /**
     * Fills hours with "00" to "23" and minutes with "00" to "59", padding values below 10 with
     * one leading zero, so each list index equals the number it shows.
     */
    public final void initTimeLists() {
        //小时集合
        int max_hour = 24;
        for (int i = 0; i < max_hour; i++) {
            if (i < 10) {
                hours.add("0" + i);
            } else {
                hours.add(String.valueOf(i));
            }
        }
        //分钟集合
        int max_minute = 60;
        for (int i = 0; i < max_minute; i++) {
            if (i < 10) {
                minutes.add("0" + i);
            } else {
                minutes.add(String.valueOf(i));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_daily;
    }

    public final void setupDescriptionInput() {
        // 监听回车键
        et_desc.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.i("asdas", "onEditorAction: "+keyCode);
                Log.i("asdas", "onEditorAction: "+event.getAction());
                // Enter clears focus and hides the keyboard; returning false still lets the
                // EditText handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // 处理 Enter 键
                    et_desc.clearFocus(); // 结束编辑焦点
                    KeyboardUtils.hideSoftInput(et_desc); // 隐藏键盘
                }
                return false;
            }
        });

        et_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removes spaces as they are typed: the text is split on spaces and rejoined, so
                // "ab c" becomes "abc". setText fires this watcher again, but the new text has no
                // space, so it stops after one extra pass. The cursor is put back at the change's
                // start offset.
                if (s.toString().contains(" ")) {
                    String[] words = s.toString().split(" ");
                    StringBuilder withoutSpace = new StringBuilder();
                    for (String word : words) {
                        withoutSpace.append(word);
                    }
                    et_desc.setText(withoutSpace.toString());
                    et_desc.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before the inherited back handling runs.
        KeyboardUtils.hideSoftInput(et_desc);
        super.onBackPressed();
    }

    @OnClick({R.id.iv_add, R.id.iv_back, R.id.tv_frequency, R.id.tv_advance_remind})
    public void onClick(View v) {
        // Returns at once when BaseActivity.isFastClick() reports true, so none of the actions
        // below run for that tap.
        if (BaseActivity.isFastClick()) return;
        switch (v.getId()) {
            case R.id.iv_back:
                KeyboardUtils.hideSoftInput(et_desc); // 隐藏键盘
                finish();
                break;
            case R.id.iv_add:
                KeyboardUtils.hideSoftInput(et_desc); // 隐藏键盘
                // Ignores the tap while a wheel is still moving, since selectedHour or
                // selectedMinute may not yet hold the final position.
                if (wheelScrolling) {
                    // 滚轮还在滚动
                    return;
                }
                //取得选择的时分时间戳
                Calendar cal = Calendar.getInstance();
                // Keeps today's date and replaces the hour, minute and second. For example,
                // indices 9 and 0 read "09" and "00", parse to 9 and 0, and give today at
                // 09:00:00.
                cal.set(Calendar.HOUR_OF_DAY, parseZeroPadded(hours.get(selectedHour)));
                cal.set(Calendar.MINUTE, parseZeroPadded(minutes.get(selectedMinute)));
                cal.set(Calendar.SECOND, 0);
                long selectedTime = cal.getTimeInMillis();
                // When the frequency text is exactly "不重复", the start time is first passed through
                // CalendarReminderUtils.nextDayAfterNow; any other frequency keeps today's chosen
                // time as it is. The frequency text itself goes into the bean either way.
                if ("不重复".equals(tv_frequency.getText().toString())) {
                    long nextDayAfterNow = CalendarReminderUtils.nextDayAfterNow(selectedTime);
                    addDailyEvent(new DailyBean(et_desc.getText().toString(), nextDayAfterNow
                            , advanceRemind, tv_frequency.getText().toString(), true));
                } else {
                    addDailyEvent(new DailyBean(et_desc.getText().toString(),selectedTime,advanceRemind
                            ,tv_frequency.getText().toString(),true));
                }

                break;
            case R.id.tv_frequency:
                KeyboardUtils.hideSoftInput(et_desc); // 隐藏键盘
                // The chosen frequency is kept only as this TextView's text, which the add branch
                // reads later.
                ReminderDialogs.showFrequencyDialog(this, selectedFrequency -> {
                    tv_frequency.setText(selectedFrequency); // 更新频率显示
                });
                break;
            case R.id.tv_advance_remind:
                KeyboardUtils.hideSoftInput(et_desc); // 隐藏键盘
                ReminderDialogs.showAdvanceDialog(this, newAdvanceRemind -> {
                    advanceRemind = newAdvanceRemind;
                    // -1 shows the close string; any other value is formatted into
                    // select_remind_time.
                    if (advanceRemind == -1) {
                        tv_advance_remind.setText(getString(R.string.close));
                    } else {
                        tv_advance_remind
                                .setText(String.format(getString(R.string.select_remind_time),
                                        advanceRemind));
                    }
                });
                break;
        }
    }
    /**
     * Requests both calendar permissions under the key DailyAdapterCalender with request code
     * 8901. In the callback it either saves and schedules the bean, or shows a toast and leaves
     * the screen open.
     */
    public final void addDailyEvent(DailyBean dailyBean){
        PermissionUtils.requestPermissions(this, "DailyAdapterCalender", 8901,
                "日历权限：用户添加和删除日程。",
                new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, success -> {
                    if (success) {
                        // The Realm insert commits before the calendar event is added, and
                        // finish() follows both, so the screen closes only when permission is
                        // granted.
                        database.beginTransaction();
                        database.insert(dailyBean);
                        database.commitTransaction();

                        // Builds a date one year after now, formatted as yyyy.M.d with no zero
                        // padding on month or day, and passes it to addReminderEvent.
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.YEAR, 1);
                        Date lastDate = calendar.getTime();
                        String utilTimeStr = TimeUtils.date2String(lastDate, "yyyy.M.d");
                        Log.d("utilTimeStr", "utilTimeStr: " + utilTimeStr);

                        // The event ends 5*60*1000 = 300000 ms after its start;
                        // AppHelper.parseWeekDays turns the frequency text into the weekday
                        // argument.
                        CalendarReminderUtils.addReminderEvent(this, dailyBean.getTitle(), dailyBean.getDescription(), dailyBean.getStartTime(), dailyBean.getStartTime()+5*60*1000, utilTimeStr,dailyBean.getAdvanceMinutes(), AppHelper.parseWeekDays(dailyBean.getFrequency()),new ReminderAddListener(null)
                        );
                        postEvent(3);
                        finish();
                    } else {
                        ToastUtils.showShort("请到设置-应用-权限管理中开启日历权限");
                    }
                });
    }

    /**
     * Turns a zero-padded two-digit string into its int by dropping one leading zero: "07" becomes
     * "7" and then 7, "00" becomes "0" and then 0, and "15" parses directly.
     */
    public final int parseZeroPadded(String str) {
        if (str.charAt(0) == '0') {
            return Integer.parseInt(str.replaceFirst("0", ""));
        }
        return Integer.parseInt(str);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the Realm instance opened in initViews; the null check covers a destroy that
        // happens before initViews has run.
        if (database != null) {
            database.close();
        }
    }
}
