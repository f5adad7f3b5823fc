/*
 * Serves as the callback that DailyAdapter passes to addReminderEvent. It ignores success and logs
 * failures with their status under the tag "reminder".
 */
package app.ui.adapter;

import android.util.Log;

import com.selvatra.zwxg.i7k.util.CalendarReminderUtils;

public class ReminderAddListener implements CalendarReminderUtils.onCalendarRemindListener {

    /**
     * The adapter argument is not stored or used.
     */
    public ReminderAddListener(DailyAdapter dailyAdapter) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(Status status) {
        Log.e("reminder", "add onFailed: error_code = " + status);
    }
}
