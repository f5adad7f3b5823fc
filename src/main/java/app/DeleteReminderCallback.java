/*
 * Called back after the system calendar event for a reminder has been removed; the matching
 * DailyBean row is deleted from Realm.
 */
package app;

import android.util.Log;

import com.selvatra.zwxg.i7k.BaseActivity;
import com.selvatra.zwxg.i7k.bean.DailyBean;
import com.selvatra.zwxg.i7k.util.CalendarReminderUtils;

import io.realm.Realm;
import ui.dialog.core.DialogBuilder;

/**
 * Once the calendar event is gone, the reminder is deleted from Realm, the confirm dialog closes
 * and message 3 makes the lists reload.
 */
public class DeleteReminderCallback implements CalendarReminderUtils.onCalendarRemindListener {
    public final BaseActivity activity;
    public final DailyBean dailyBean;
    public final DialogBuilder dialog;

    public DeleteReminderCallback(BaseActivity activity, DailyBean dailyBean, DialogBuilder dialog) {
        this.activity = activity;
        this.dailyBean = dailyBean;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {
        Realm realm = Realm.getDefaultInstance();
        // deleteFromRealm must run inside a write transaction on the Realm that owns dailyBean, so
        // dailyBean has to be a managed object of the default Realm.
        realm.beginTransaction();
        dailyBean.deleteFromRealm();
        realm.commitTransaction();
        dialog.dismiss();
        activity.postEvent(3);
    }

    @Override
    public void onError(Status status) {
        // An error is only logged: the Realm row stays, the dialog stays open and no event is
        // posted.
        Log.e("reminder", "delete onFailed: error_code = " + status);
    }
}
