/*
 * Robolectric tests for reminders. The home and list screens show DailyBean rows from the default
 * Realm, and the add screen builds a reminder from wheel pickers and dialogs. Switching a reminder
 * on writes an event, and an optional alert, into the system calendar. Before each test, a
 * FakeCalendarProvider is registered under the com.android.calendar authority; it records those
 * writes in its events and reminders lists, so the tests read them back directly. The tests store
 * and read rows themselves through Realm, newest first by createMillis. Calendar permission is
 * granted only by the tests that need it, so the others take the refusal path.
 */
package com.selvatra.zwxg.i7k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.itheima.wheelpicker.WheelPicker;
import com.selvatra.zwxg.i7k.app.MyApplication;
import com.selvatra.zwxg.i7k.bean.DailyBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import io.realm.Realm;
import io.realm.Sort;

/** Jobs 18-23: daily reminders and the calendar. */
public class ReminderTest extends AppTestBase {
    /**
     * Recorder for calendar writes, replaced with a new instance before each test.
     */
    private FakeCalendarProvider calendar;

    @Before
    public void systemCalendar() {
        // Registering under com.android.calendar routes every CalendarContract URI the app uses to
        // the fake, since those URIs carry that authority.
        calendar = Robolectric.setupContentProvider(FakeCalendarProvider.class, "com.android.calendar");
        agreedBefore();
    }

    private void allowCalendar() {
        // Grants both calendar permissions to the whole application, so later permission checks in
        // any activity pass.
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
    }

    private static List<DailyBean> stored() {
        // Reads every stored reminder newest first, the order the screens are expected to use. The
        // result is a live Realm query, so reading it again reflects later commits.
        return Realm.getDefaultInstance().where(DailyBean.class).findAll().sort("createMillis", Sort.DESCENDING);
    }

    private static DailyBean store(DailyBean bean) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.insert(bean);
        realm.commitTransaction();
        // The pause keeps back-to-back rows from sharing one millisecond of createMillis; if the
        // sleep is cut short, the interrupt flag is restored.
        try {
            Thread.sleep(2); // createMillis, from the wall clock, orders the rows
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return bean;
    }

    private static View row(RecyclerView list, int position) {
        // Only positions already laid out have a view holder, so this is used for the first rows
        // only.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Drags a wheel by whole items: positive moves the selection down the list. */
    private static void drag(WheelPicker wheel, int items) {
        // One item is taken as a fifth of the wheel's height, which assumes the wheel shows five
        // items.
        float step = (wheel.getHeight() / 5f);
        long t = SystemClock.uptimeMillis();
        // The gesture starts at y 300 and ends items × step higher, with a halfway move between.
        // For a 500-pixel wheel, step is 100, so -2 ends at y 500: a downward drag that moves the
        // selection up two items.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 300 - items * step / 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 300 - items * step, 0));
    }

    /** A finger on the switch: only such changes count. */
    private static void press(SwitchCompat toggle) {
        // The pressed flag is cleared again right after, so it is true only during this one click.
        toggle.setPressed(true);
        tap(toggle);
        toggle.setPressed(false);
    }

    @Test
    public void homeShowsThreeNewestAndTheSampleOfTheFirstLaunch() {
        // A first launch seeds one sample reminder, switched off, whose row shows 10:10.
        MainActivity home = launch(MainActivity.class);
        assertEquals(1, stored().size());
        assertEquals("左滑可删除", stored().get(0).getDescription());
        assertFalse(stored().get(0).isOpen());
        assertEquals("10:10", text(row(home.srvDaily, 0), R.id.tvTime));

        // Three more rows get increasing createMillis, so note 3 is the newest and is expected
        // first.
        for (int i = 1; i <= 3; i++) {
            store(new DailyBean("note " + i, System.currentTimeMillis(), -1, "每天", false));
        }
        // Home is nudged with postEvent(3) and given time to refresh. It then holds three rows
        // though four are stored, so it shows only the newest three.
        home.postEvent(3);
        idle(100);
        assertEquals(3, home.srvDaily.getAdapter().getItemCount());
        assertEquals("备注：note 3", text(row(home.srvDaily, 0), R.id.tvRemark));

        MyApplication.getInstance().onCreate(); // the app starts again and reads what was stored
        MainActivity again = launch(MainActivity.class); // and seeds nothing on a second launch
        assertEquals(4, stored().size());
        assertEquals("备注：note 3", text(row(again.srvDaily, 0), R.id.tvRemark));
    }

    @Test
    public void seeAllCountsTheFreeRemindersAndStopsAtThree() {
        MainActivity home = launch(MainActivity.class);
        tap(home, R.id.tvSeeAll);
        assertEquals(DailyActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        DailyActivity list = launch(DailyActivity.class);
        // With the sample stored the count reads 2, and two more rows bring it to 0: three minus
        // the stored rows.
        assertEquals("免费提醒剩余2次", list.tv_free_count.getText().toString());
        tap(list, R.id.iv_new_daily);
        assertEquals(NewDailyActivity.class.getName(), nextStarted(list).getComponent().getClassName());

        store(new DailyBean("b", System.currentTimeMillis(), -1, "每天", false));
        store(new DailyBean("c", System.currentTimeMillis(), -1, "每天", false));
        DailyActivity full = launch(DailyActivity.class);
        assertEquals(3, full.srvDaily.getAdapter().getItemCount());
        assertEquals("免费提醒剩余0次", full.tv_free_count.getText().toString());
        tap(full, R.id.iv_new_daily);
        // At zero free reminders the add button starts nothing and shows a tips dialog instead.
        assertNull(nextStarted(full));
        assertEquals(application.getString(R.string.no_daily_tip), text(dialog().getWindow().getDecorView(), R.id.tvTips));
    }

    @Test
    public void addingAWeeklyReminderStoresItAndWritesTheCalendar() {
        allowCalendar();
        NewDailyActivity add = launch(NewDailyActivity.class);
        drag(add.wp_hour, -2); // 09 -> 07
        drag(add.wp_minute, 30); // 00 -> 30
        // The activity's selected fields are read back after both drags settle.
        assertEquals(7, add.selectedHour);
        assertEquals(30, add.selectedMinute);

        tap(add.tv_frequency);
        // dialog() gives the frequency dialog just shown. Checking Monday and Wednesday must also
        // clear the none box.
        Dialog frequency = dialog();
        ((CheckBox) frequency.findViewById(R.id.cb_mon)).setChecked(true);
        ((CheckBox) frequency.findViewById(R.id.cb_wed)).setChecked(true);
        assertFalse(((CheckBox) frequency.findViewById(R.id.cb_none)).isChecked());
        tap(frequency.findViewById(R.id.tv_save));
        assertEquals("周一、周三", add.tv_frequency.getText().toString());

        tap(add.tv_advance_remind);
        Dialog advance = dialog();
        WheelPicker minutes = advance.findViewById(R.id.wp_advance);
        // The advance wheel starts at position 5. Five items forward gives ten minutes, and the
        // next test shows that five back, position 0, reads as off.
        assertEquals(5, minutes.getCurrentItemPosition());
        drag(minutes, 5);
        tap(advance.findViewById(R.id.tv_save));
        assertEquals("提前10分钟提醒", add.tv_advance_remind.getText().toString());

        add.et_desc.setText("读书 半小时"); // spaces are stripped as typed
        tap(add.findViewById(R.id.iv_add));
        assertTrue(add.isFinishing());
        // The newest stored row is the one just added.
        DailyBean bean = stored().get(0);
        assertEquals("读书半小时", bean.getDescription());
        assertEquals(10, bean.getAdvanceMinutes());
        assertEquals("周一、周三", bean.getFrequency());
        assertTrue(bean.isOpen());
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(bean.getStartTime());
        assertEquals(7, start.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, start.get(Calendar.MINUTE));

        // Exactly one event is expected; the events list is the failure message, so a mismatch
        // shows what was written.
        assertEquals(calendar.events.toString(), 1, calendar.events.size());
        Calendar until = Calendar.getInstance(); // a year from today, through its whole last day
        until.add(Calendar.YEAR, 1);
        until.add(Calendar.DATE, 1);
        // UNTIL is today plus one year and one day, at midnight UTC, as yyyyMMdd then T000000Z;
        // Locale.US keeps the digits ASCII. BYDAY lists the checked days, MO then WE.
        assertEquals("FREQ=WEEKLY;BYDAY=MO,WE;UNTIL=" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(until.getTime()) + "T000000Z",
                calendar.events.get(0).getAsString(CalendarContract.Events.RRULE));
        // One alert row carries the ten-minute advance.
        assertEquals(1, calendar.reminders.size());
        assertEquals(10, (int) calendar.reminders.get(0).getAsInteger(CalendarContract.Reminders.MINUTES));
    }

    @Test
    public void dailyAndOneOffRulesAndTheChoiceChecks() {
        allowCalendar();
        NewDailyActivity add = launch(NewDailyActivity.class);
        tap(add.tv_frequency);
        Dialog frequency = dialog();
        ((CheckBox) frequency.findViewById(R.id.cb_none)).setChecked(false);
        tap(frequency.findViewById(R.id.tv_save));
        assertEquals("请至少选择一项", toast());
        // All seven days are saved as the everyday label and written as FREQ=DAILY rather than a
        // weekly BYDAY list.
        for (int id : new int[]{R.id.cb_mon, R.id.cb_tue, R.id.cb_wed, R.id.cb_thu, R.id.cb_fri, R.id.cb_sat, R.id.cb_sun}) {
            ((CheckBox) frequency.findViewById(id)).setChecked(true);
        }
        tap(frequency.findViewById(R.id.tv_save));
        assertEquals("每天", add.tv_frequency.getText().toString());

        tap(add.tv_advance_remind);
        WheelPicker minutes = dialog().findViewById(R.id.wp_advance);
        // Dragging back five items from the default reaches position 0, shown as off, and no alert
        // row is written.
        drag(minutes, -5);
        tap(dialog().findViewById(R.id.tv_save));
        assertEquals("关闭", add.tv_advance_remind.getText().toString());
        tap(add.findViewById(R.id.iv_add));
        assertTrue(calendar.events.get(0).getAsString(CalendarContract.Events.RRULE).startsWith("FREQ=DAILY;UNTIL="));
        assertTrue(calendar.reminders.isEmpty());

        // A fresh add screen defaults to no repeat. Its event carries no RRULE, and its start lies
        // after the current time.
        NewDailyActivity once = launch(NewDailyActivity.class);
        assertEquals("不重复", once.tv_frequency.getText().toString());
        tap(once.findViewById(R.id.iv_add));
        ContentValues event = calendar.events.get(1);
        assertNull(event.get(CalendarContract.Events.RRULE));
        assertTrue(event.getAsLong(CalendarContract.Events.DTSTART) > System.currentTimeMillis());
    }

    @Test
    public void withoutCalendarPermissionNothingIsAdded() {
        NewDailyActivity add = launch(NewDailyActivity.class);
        tap(add.findViewById(R.id.iv_add));
        // The request code is read from the shadow so the refusal can be fed back; -1 is
        // PERMISSION_DENIED for both permissions.
        int code = shadowOf(add).getLastRequestedPermission().requestCode;
        add.onRequestPermissionsResult(code, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, new int[]{-1, -1});
        idle(100);
        // After a refusal the screen stays open with a hint about settings, and nothing is stored
        // in Realm.
        assertEquals("请到设置-应用-权限管理中开启日历权限", toast());
        assertFalse(add.isFinishing());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void aPastOneOffIsSwitchedOffWhenShown() {
        // A one-off switched on ten minutes ago is expected to show as off, with its start time
        // moved past now.
        long tenMinutesAgo = System.currentTimeMillis() - 10 * 60 * 1000;
        DailyBean past = store(new DailyBean("dentist", tenMinutesAgo, -1, "不重复", true));
        DailyActivity list = launch(DailyActivity.class);
        View row = row(list.srvDaily, 0);
        assertEquals("不重复", text(row, R.id.tvFrequency));
        assertEquals("备注：dentist", text(row, R.id.tvRemark));
        assertFalse(((SwitchCompat) row.findViewById(R.id.switchDaily)).isChecked());
        assertFalse(past.isOpen());
        assertTrue(past.getStartTime() > System.currentTimeMillis());
    }

    @Test
    public void theRowSwitchAddsAndRemovesTheCalendarEvent() {
        // The reminder starts an hour ahead and switched off.
        DailyBean bean = store(new DailyBean("run", System.currentTimeMillis() + 3600000, -1, "每天", false));
        DailyActivity list = launch(DailyActivity.class);
        SwitchCompat on = row(list.srvDaily, 0).findViewById(R.id.switchDaily);
        press(on); // refused: the reminder stays off
        // Denying both permissions leaves the bean and its switch off.
        int code = shadowOf(list).getLastRequestedPermission().requestCode;
        list.onRequestPermissionsResult(code, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, new int[]{-1, -1});
        idle(100);
        assertFalse(bean.isOpen());
        assertFalse(on.isChecked());

        allowCalendar();
        // With permission granted, the same press turns the bean on and writes one event at once.
        // The wait lets the list rebind, so the switch is looked up again before the next press.
        press(on);
        assertTrue(bean.isOpen());
        assertEquals(1, calendar.events.size());
        idle(600); // the list reloads

        SwitchCompat off = row(list.srvDaily, 0).findViewById(R.id.switchDaily);
        press(off);
        assertFalse(bean.isOpen());
        assertTrue(calendar.events.isEmpty());
        // The stored row is checked as well as the bean object the test holds.
        assertFalse(Realm.getDefaultInstance().where(DailyBean.class).findAll().get(0).isOpen());
    }

    @Test
    public void theReminderGoesToAWritableCalendarWhenInstancesCannotBeRead() {
        allowCalendar();
        // With noInstances set on the fake, the app has to pick a calendar from the Calendars
        // table. Of a read-only calendar and an owner calendar, the owner's id is expected on the
        // event.
        calendar.noInstances = true;
        ContentValues holidays = new ContentValues();
        holidays.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_READ);
        application.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, holidays);
        ContentValues own = new ContentValues();
        own.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        long ownId = android.content.ContentUris.parseId(application.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, own));

        NewDailyActivity add = launch(NewDailyActivity.class);
        tap(add.findViewById(R.id.iv_add));
        assertTrue(add.isFinishing());
        assertEquals(ownId, (long) calendar.events.get(0).getAsLong(CalendarContract.Events.CALENDAR_ID));
    }

    @Test
    public void deletingAReminderRemovesItsEventAndReloadsTheLists() {
        allowCalendar();
        MainActivity home = launch(MainActivity.class);
        DailyBean sample = stored().get(0);
        // An event with the sample's start time is put in the calendar, so deleting the reminder
        // has an event to remove along with the Realm row.
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.DTSTART, sample.getStartTime());
        application.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);

        // Position 0 is the first row. The idles let the dialog show and then let the delete
        // finish before the checks.
        home.showDeleteRemainDialog(0);
        idle(100);
        tap(dialog().findViewById(R.id.tv_sure));
        idle(500);
        assertTrue(stored().isEmpty());
        assertTrue(calendar.events.isEmpty());
        assertFalse(dialog().isShowing());
        assertEquals(View.VISIBLE, home.lnEmpty.getVisibility());

        store(new DailyBean("gym", System.currentTimeMillis(), -1, "每天", false));
        DailyActivity list = launch(DailyActivity.class);
        list.showDeleteDailyDialog(0);
        idle(100);
        // Cancel keeps the row, and the dialog can then be opened again for the same position.
        tap(dialog().findViewById(R.id.tv_cancel));
        idle(500);
        assertEquals(1, stored().size());
        list.showDeleteDailyDialog(0);
        idle(100);
        tap(dialog().findViewById(R.id.tv_sure));
        idle(500);
        assertTrue(stored().isEmpty());
        assertEquals(View.VISIBLE, list.lnEmpty.getVisibility());
        // Deleting from the list also leaves the earlier home screen on its empty view.
        assertEquals(View.VISIBLE, home.lnEmpty.getVisibility());
    }
}
