/*
 * Shows a list of daily reminders in a RecyclerView, each row with its start time, frequency,
 * remark and an on/off switch, and keeps that switch in step with a system calendar event through
 * CalendarReminderUtils. Every change to a bean's open flag or start time goes through the Realm
 * instance opened in the constructor, inside a begin/commit transaction pair. Binding first turns
 * off an open one-off reminder that has already passed. It then wires the switch so that a tap
 * asks for calendar permission and adds or deletes the event. When permission is granted, the
 * hosting BaseActivity is sent event 3 after 500 ms.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.selvatra.zwxg.i7k.BaseActivity;
import com.selvatra.zwxg.i7k.R;
import com.selvatra.zwxg.i7k.bean.DailyBean;
import com.selvatra.zwxg.i7k.util.CalendarReminderUtils;

import com.blankj.utilcode.util.TimeUtils;
import app.main.AppHelper;

import app.main.PermissionUtils;

import io.realm.Realm;

import java.util.Calendar;
import java.util.List;

public class DailyAdapter extends RecyclerView.Adapter<DailyAdapter.DailyViewHolder> {
    
    /**
     * Beans are read by adapter position and edited in place. updateData replaces the whole list.
     */
    public List<DailyBean> dailyList;
    /**
     * When true, getItemCount shows at most 3 rows, so a list of 5 shows 3.
     */
    public boolean limited;
    /**
     * Used for strings, permission requests and calendar calls. After a granted toggle it is cast
     * to BaseActivity, so it must be one.
     */
    public Context context;
    public Realm realm;

    public DailyAdapter(Context context, List<DailyBean> dailyList, boolean limited) {
        new Handler();
        Runnable mSuccess = () -> ToastUtils.showShort("成功添加日程");
        Runnable mFail = () -> ToastUtils.showShort("成功删除日程");
        this.context = context;
        this.dailyList = dailyList;
        this.limited = limited;
        // Realm instances are bound to the thread that opens them, so every transaction below runs
        // on the thread that built the adapter.
        realm = Realm.getDefaultInstance();

    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateData(List<DailyBean> dailyList) {
        this.dailyList = dailyList;
        // Redraws every row, because no difference between the old and new lists is computed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DailyAdapter.DailyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DailyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily, parent, false));
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull DailyAdapter.DailyViewHolder holder, int position) {
        DailyBean dailyBean = dailyList.get(position);
        // Start time is epoch milliseconds, shown on a 24-hour clock, so 1 pm appears as "13:00".
        holder.timeView.setText(TimeUtils.millis2String(dailyBean.getStartTime(), "HH:mm"));
        holder.frequencyView.setText(dailyBean.getFrequency());
        // R.string.remark is a format string that takes the description as its only argument.
        holder.remarkView.setText(String.format(context.getString(R.string.remark), dailyBean.getDescription()));

        // One year from now. It is formatted as "yyyy.M.d" and passed to addReminderEvent as the
        // end date of the event.
        Calendar finalTime = Calendar.getInstance();
        finalTime.add(Calendar.YEAR, 1);
        // Reminders that have run out are removed from the calendar and switched off
        if ("不重复".equals(dailyBean.getFrequency()) && dailyBean.getStartTime() + 300000 < System.currentTimeMillis()
                && dailyBean.isOpen()) {
            // A one-off ("不重复", no repeat) reminder counts as expired 300000 ms (5 minutes) after
            // its start, the same as the event length. Its start time is moved on with
            // nextDayAfterNow before the switch is turned off.
            cancelReminder(dailyBean);
            // Bean edits must sit inside a Realm transaction. The switch is unchecked afterwards
            // so it matches the stored flag.
            realm.beginTransaction();
            dailyBean.setStartTime(CalendarReminderUtils.nextDayAfterNow(dailyBean.getStartTime()));
            dailyBean.setOpen(false);
            realm.commitTransaction();
            holder.switchView.setChecked(false);
        } else if (!"不重复".equals(dailyBean.getFrequency()) && finalTime.getTimeInMillis() < System.currentTimeMillis()
                && dailyBean.isOpen()) {
            // Repeating reminders get the same cleanup, but their start time is kept, since
            // nextDayAfterNow is applied only to one-off reminders.
            cancelReminder(dailyBean);
            realm.beginTransaction();
            dailyBean.setOpen(false);
            realm.commitTransaction();
            holder.switchView.setChecked(false);
        } else {
            holder.switchView.setChecked(dailyBean.isOpen());
        }

        // Setting the switch from the stored flag after any expiry step means a recycled holder
        // shows this bean's state.
        holder.switchView.setChecked(dailyBean.isOpen());
        // On a recycled holder, this replaces the previous listener. Calls to setChecked made from
        // code, including the one just above, still reach the old listener, and the isPressed
        // check filters them out.
        holder.switchView.setOnCheckedChangeListener((v, isChecked) -> {
            // Only react to changes made by the user
            if (!v.isPressed()) return;

            // The open flag is saved before permission is asked, and a refusal sets the flag and
            // the switch back, since no event is added or removed.
            realm.beginTransaction();
            dailyBean.setOpen(isChecked);
            realm.commitTransaction();
            // The callback receives whether the two calendar permissions were granted. 8901 is the
            // request code and the string before it is a tag.
            PermissionUtils.requestPermissions(context, "DailyAdapterCalender", 8901,
                    "日历权限：用户添加和删除日程。",
                    new String[]{"android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR"}, result -> {
                        if (result) {
                            if (isChecked) {
                                // A one-off reminder whose start has passed is given the start
                                // that nextDayAfterNow returns for its old start, before its event
                                // is added.
                                if ("不重复".equals(dailyBean.getFrequency()) && dailyBean.getStartTime() < System.currentTimeMillis()) {
                                    realm.beginTransaction();
                                    dailyBean.setStartTime(CalendarReminderUtils.nextDayAfterNow(dailyBean.getStartTime()));
                                    realm.commitTransaction();
                                    Log.i("canosd", "onBindViewHolder1: ");
                                }
                                @SuppressLint("SimpleDateFormat") String utilTimeStr = TimeUtils.date2String(finalTime.getTime(), "yyyy.M.d");
                                Log.d("utilTimeStr", "utilTimeStr: " + utilTimeStr);
                                // The event lasts 5 minutes (5 * 60 * 1000 = 300000 ms), so a
                                // start at 08:00 ends at 08:05. Repeat days come from
                                // AppHelper.parseWeekDays applied to the frequency text.
                                CalendarReminderUtils.addReminderEvent(
                                        context,
                                        dailyBean.getTitle(),
                                        dailyBean.getDescription(),
                                        dailyBean.getStartTime(),
                                        dailyBean.getStartTime() + 5 * 60 * 1000,
                                        utilTimeStr,
                                        dailyBean.getAdvanceMinutes(),
                                        AppHelper.parseWeekDays(dailyBean.getFrequency()),

                                        new ReminderAddListener(this));
                            } else {
                                // The event is found by title, description and current start time.
                                // It must therefore be deleted before the start time is moved, or
                                // it would no longer match.
                                cancelReminder(dailyBean);
                                if ("不重复".equals(dailyBean.getFrequency()) && dailyBean.getStartTime() < System.currentTimeMillis()) {
                                    realm.beginTransaction();
                                    dailyBean.setStartTime(CalendarReminderUtils.nextDayAfterNow(dailyBean.getStartTime()));
                                    realm.commitTransaction();
                                    Log.i("canosd", "onBindViewHolder2: ");
                                }
                            }
                            // Posts event 3 to the hosting activity after a 500 ms delay, both
                            // after adding and after deleting.
                            new Handler().postDelayed(()->((BaseActivity)context).postEvent(3),500);
                        } else {
                            // Permission was refused and no event was added or removed, so the
                            // flag and the switch return to their state before the tap.
                            realm.beginTransaction();
                            dailyBean.setOpen(!isChecked);
                            realm.commitTransaction();
                            v.setChecked(!isChecked);
                            ToastUtils.showShort("请到设置-应用-权限管理中开启日历权限");
                        }
                    });
        });
    }

    /**
     * Deletes the calendar events that match this bean's title, description and start time.
     * Success is ignored and errors are logged with their status. Callers must run it before
     * changing the start time.
     */
    public final void cancelReminder(DailyBean dailyBean) {
        CalendarReminderUtils.deleteEventsByStart(context, dailyBean.getTitle(), dailyBean.getDescription(),
                dailyBean.getStartTime(), new CalendarReminderUtils.onCalendarRemindListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(Status status) {
                        Log.e("reminder", "delete onFailed: error_code = " + status);
                    }
                });
    }

    @Override
    public int getItemCount() {
        // Math.min keeps shorter lists whole, so 2 items still show 2.
        return limited ? Math.min(dailyList.size(), 3) : dailyList.size();
    }

    /**
     * Looks up the row views once for each inflated item_daily layout.
     */
    public static class DailyViewHolder extends RecyclerView.ViewHolder {

        public final TextView timeView;
        public final SwitchCompat switchView;
        public final TextView frequencyView;
        public final TextView remarkView;

        public DailyViewHolder(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tvTime);
            switchView = itemView.findViewById(R.id.switchDaily);
            frequencyView = itemView.findViewById(R.id.tvFrequency);
            remarkView = itemView.findViewById(R.id.tvRemark);
        }
    }
}
