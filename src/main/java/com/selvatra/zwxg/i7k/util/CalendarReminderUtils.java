/*
 * Adds and removes reminder events in the system calendar provider. addReminderEvent gets a
 * calendar through getCalendarId, which creates a local calendar as a sync adapter when the query
 * finds none. It then reuses an event from findExistingEventId or inserts one with
 * insertCalendarEvent, adds a reminder row, and reports the failing step or success to a non-null
 * listener. insertCalendarEvent builds a recurrence from seven weekday flags and an end-day
 * string, and shifts start and end with shiftToWeekday. The static block fixes the three provider
 * URIs once by API level.
 */
package com.selvatra.zwxg.i7k.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CalendarReminderUtils {

    /**
     * Base provider URIs read by every method; the static block below sets them.
     */
    public static String calendarUri = "";
    public static String eventsUri = "";
    public static String remindersUri = "";

    static {
        // From API 8 the provider uses the com.android.calendar authority; older releases use
        // calendar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            calendarUri = "content://com.android.calendar/calendars";
            eventsUri = "content://com.android.calendar/events";
            remindersUri = "content://com.android.calendar/reminders";
        } else {
            calendarUri = "content://calendar/calendars";
            eventsUri = "content://calendar/events";
            remindersUri = "content://calendar/reminders";
        }
    }

    /**
     * Receives the outcome of addReminderEvent or deleteEventsByStart; onError carries the step
     * that failed.
     */
    public interface onCalendarRemindListener {
        /**
         * 添加成功
         */
        void onSuccess();

        /**
         * 添加失败
         */
        void onError(Status status);

        /**
         * _CALENDAR_ERROR: no calendar was found or created. _EVENT_ERROR: the event insert
         * returned null. _REMIND_ERROR: the reminder insert failed, or a delete returned -1.
         */
        enum Status {
            _CALENDAR_ERROR,
            _EVENT_ERROR,
            _REMIND_ERROR;
        }
    }


    /**
     * Creates a calendar owned by the app and returns its row id, or -1 when the insert returns
     * null.
     */
    public static long addLocalCalendar(Context context) {

        TimeZone timeZone = TimeZone.getDefault();

        ContentValues value = new ContentValues();

        //配置账户名称
        value.put(CalendarContract.Calendars.NAME, "XXXX");

        //配置账户名称
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, "XXXX");

        //账户类型
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, "XXXXX");

        //显示名称
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "XXXXX");

        value.put(CalendarContract.Calendars.VISIBLE, 1);

        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);

        // Owner is the highest access level, so the new calendar is among the first rows in
        // queryCalendarId's descending order.
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);

        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);

        //账户时区
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());

        //拥有者账户
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, "XXXX");

        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        // The local name hides the static field, so the class-qualified name is needed. Only a
        // sync adapter may insert calendars, which the caller flag plus the matching account name
        // and type parameters declare.
        Uri calendarUri = Uri.parse(CalendarReminderUtils.calendarUri)
                .buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "XXXX")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, "XXXXX")
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, value);

        // parseId reads the numeric last path segment of the returned row URI.
        return result == null ? -1 : ContentUris.parseId(result);
    }


    /**
     * 往日历中插入事件
     *
     * @param title        提醒的标题
     * @param beginTime    提醒的开始时间
     * @param endTime      提醒的结束时间
     * @param repeatPeriod 重复的结束日期
     * @param remindMinute 提前几分钟提醒
     * @param repeatDays   重复的多天
     */
    public static void addReminderEvent(final Context context, @NonNull final String title, final String description,
                                        long beginTime, final long endTime, final String repeatPeriod, final int remindMinute, final Boolean[] repeatDays, final onCalendarRemindListener listener) {

        //系统日历中当前应用的账户主键
        long calId = getCalendarId(context);
        // A negative id means no calendar could be found or created, and nothing is written.
        if (calId < 0) {
            if (listener != null) {
                listener.onError(onCalendarRemindListener.Status._CALENDAR_ERROR);
            }
            return;
        }
        //查找该事件是否已经存在
        String eventId = findExistingEventId(context, calId, title, description, beginTime, endTime);
        // An empty id means no matching instance, so a new event is inserted; otherwise the
        // existing event gets the reminder and no second event is made.
        if (TextUtils.isEmpty(eventId)) {
            //开始插入事件到数据库
            final Uri sysEvent = insertCalendarEvent(context, calId, title, description, beginTime, endTime, repeatPeriod, repeatDays);
            if (sysEvent == null) {
                if (listener != null) {
                    listener.onError(onCalendarRemindListener.Status._EVENT_ERROR);
                }
                return;
            }
            // The new event id is the last path segment of the returned URI, kept as a string like
            // the one from findExistingEventId.
            eventId = "" + ContentUris.parseId(sysEvent);
        }
        //添加提醒
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.EVENT_ID, eventId);
        //提前n分钟有提醒
        if (remindMinute >= 0) {
            values.put(CalendarContract.Reminders.MINUTES, remindMinute);
            Uri uriReminder = null;
            // Any exception from the insert is treated like a null result and reported as
            // _REMIND_ERROR.
            try {
                uriReminder = context.getContentResolver().insert(Uri.parse(remindersUri), values);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (uriReminder == null) {
                if (listener != null) {
                    listener.onError(onCalendarRemindListener.Status._REMIND_ERROR);
                }
                return;
            }
        }

        if (listener != null) {
            listener.onSuccess();
        }
    }

    //选择的星期几相对于当前时间的天数
    public static int getDayOffset(int currentWeek, int weekTarget) {
        // weekTarget runs from 1 for Monday to 7 for Sunday, while currentWeek is
        // Calendar.DAY_OF_WEEK with 1 for Sunday. weekTarget % 7 + 1 converts the target to
        // Calendar's numbering, and the result is 0 to 6. Wednesday (4) to Monday (1): (2 + 7 - 4)
        // % 7 = 5.
        int offset = (weekTarget % 7 + 1 + 7 - currentWeek) % 7;//选择的星期几与当前星期几相减避免出现负值
        Log.i("getAddDays", "getAddDays: " + offset);
        return offset;
    }

    //下个星期几的时间 weekIndex 星期对应 字符串转换为 MO,TU,WE,TH,FR,SA,SU,
    public static long nextWeekdayTime(long beginTime, int weekIndex) {
        Calendar calBegin = Calendar.getInstance();
        calBegin.setTimeInMillis(beginTime);
        int currentWeek = calBegin.get(Calendar.DAY_OF_WEEK);
        int addDays = getDayOffset(currentWeek, weekIndex);
        // Adding calendar days keeps the time of day.
        calBegin.add(Calendar.DAY_OF_MONTH, addDays);
        Log.i("calBeginTime", "beginTime: " + beginTime);
        Log.i("calBeginTime", "calBeginTime: " + calBegin.getTime().getTime());
        // Integer division counts whole days in the gap, and a shift of a full day or more is
        // undone below. A Wednesday start with target Monday shifts 5 days and then returns the
        // Wednesday time.
        long daysDifference = (calBegin.getTime().getTime() - beginTime) / 1000 / 60 / 60 / 24;
        if (daysDifference >= 1) {
            //相差一天及以上时恢复为原开始时间
            calBegin.setTimeInMillis(beginTime);
        }
        return calBegin.getTime().getTime();
    }

    //在当前时间之后的最近一天
    public static long nextDayAfterNow(long beginTime) {
        Calendar calBegin = Calendar.getInstance();
        calBegin.setTimeInMillis(beginTime);
        Date presentDate = new Date(System.currentTimeMillis());
        // Steps forward one day at a time until the time is strictly after now. A start already in
        // the future is returned unchanged, and one equal to now moves a day. With 08:00 two days
        // ago and now at 10:00, the result is 08:00 tomorrow.
        while (calBegin.getTimeInMillis() <= presentDate.getTime()) {
            calBegin.add(Calendar.DATE, 1);
        }
        return calBegin.getTimeInMillis();
    }

    /**
     * 获取日历账户id
     */
    public static int getCalendarId(Context context) {

        //获取日历账户的id
        int calId = queryCalendarId(context);
        // An existing calendar is reused; otherwise one is created and the same access-level query
        // runs again.
        if (calId >= 0) {
            //获取账户成功直接返回账户id
            return calId;
        } else {
            //添加日历账户账户
            if (addLocalCalendar(context) >= 0) {
                //重新获取日历账户id
                return queryCalendarId(context);
            }
            // Returned when creating the calendar failed; callers treat any negative id as
            // failure.
            return -1;
        }
    }

    /**
     * 检索出日历账户的id
     */
    public static int queryCalendarId(Context context) {
        // Sorted by access level descending and the first row's _ID is taken, so this is a
        // calendar the app may write, not necessarily the one created here. Returns -1 for a null
        // cursor or no rows.
        Cursor cursor = context.getContentResolver().query(Uri.parse(calendarUri), null, null, null, CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " DESC ");
        if (cursor == null) return -1;

        int id = -1;

        // The finally block closes the cursor even when reading the id throws.
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                int idIndex = cursor.getColumnIndex(CalendarContract.Calendars._ID);
                id = cursor.getInt(idIndex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return id;
    }

    /**
     * 删除日历事件
     */
    public static void deleteEventsByStart(final Context context, final String title, final String description,
                                           final long startTime, final onCalendarRemindListener listener) {
        // Deletes every event whose DTSTART equals startTime in epoch milliseconds, in any
        // calendar.
        int rows = context.getContentResolver().delete(
                Uri.parse(eventsUri),
                "DTSTART=?",
                new String[]{String.valueOf(startTime)}
        );
        // delete returns the number of rows removed, so no match gives 0 and still reports
        // onSuccess; only -1 reaches onError.
        if (rows == -1) {
            //实例没有事件处理
            if (listener != null) {
                listener.onError(onCalendarRemindListener.Status._REMIND_ERROR);
            }
            return;
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }

    //插入到 Event 表
    public static Uri insertCalendarEvent(Context context, long calId, String title, String description, long beginTime, long endTime, String repeatPeriod, Boolean[] repeatDays) {
        // rrule holds the chosen weekday codes, such as MO,WE, and repeatFinish the UNTIL value;
        // either may be empty.
        String rrule = buildRruleDays(repeatDays);
        String repeatFinish = getRepeatEndTime(repeatPeriod);
        ContentValues event = new ContentValues();
        //添加日历标题
        event.put(CalendarContract.Events.TITLE, title);

        //添加日历描述
        event.put(CalendarContract.Events.DESCRIPTION, description);

        //插入账户的主键id
        event.put(CalendarContract.Events.CALENDAR_ID, calId);
        // A recurrence is written only when both are non-empty; otherwise the event is a single
        // occurrence from beginTime to endTime.
        if (!"".equals(rrule) && !"".equals(repeatFinish)) {
            // buildRruleDays lists days Monday first, so the first two characters are the earliest
            // chosen weekday, e.g. MO for MO,WE.
            String firstRepeatDay = rrule.substring(0, 2);
            Log.i("insertCalendarEvent", "firstRepeatDay: " + firstRepeatDay);
            //以第一个重复日计算开始和结束时间
            event.put(CalendarContract.Events.DTSTART, shiftToWeekday(beginTime, firstRepeatDay));
            event.put(CalendarContract.Events.DTEND, shiftToWeekday(endTime, firstRepeatDay));
            // When all seven days are chosen, the rule is written as daily rather than weekly with
            // every day listed.
            if ("MO,TU,WE,TH,FR,SA,SU".equals(rrule)) {
                Log.i("insertCalendarEvent", "insertCalendarEvent: FREQ=DAILY;UNTIL=" + repeatFinish);
                event.put(CalendarContract.Events.RRULE, "FREQ=DAILY;UNTIL=" + repeatFinish);
            } else {
                //注意until和次数不能一起用
                String command = "FREQ=WEEKLY;BYDAY=" + rrule + ";UNTIL=" + repeatFinish;
                Log.i("insertCalendarEvent", "command: " + command);
                event.put(CalendarContract.Events.RRULE, command);
            }
        } else {
            event.put(CalendarContract.Events.DTSTART, beginTime);
            event.put(CalendarContract.Events.DTEND, endTime);
        }
        event.put(CalendarContract.Events.HAS_ALARM, 1);

        // The provider rejects event inserts without a time zone, so the device zone is always
        // set.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

        return context.getContentResolver().insert(Uri.parse(eventsUri), event);
    }


    /**
     * 判断当前日历事件是否已经添加,防止重复
     */
    public static String findExistingEventId(final Context context,
                                              final long id,
                                              final String title,
                                              final String description,
                                              final long beginTime,
                                              final long endTime) {

        Uri.Builder uriBuilder = CalendarContract.Instances.CONTENT_URI.buildUpon();

        // Instances are queried for the window beginTime to endTime. A match needs equal title,
        // description, calendar id and instance start. Returns "" when none matches.
        ContentUris.appendId(uriBuilder, beginTime);
        ContentUris.appendId(uriBuilder, endTime);
        Uri query = uriBuilder.build();
        Cursor mCursor = context.getContentResolver().query(query, null, null, null, null);
        if (mCursor == null) return "";

        if (mCursor.moveToFirst()) {
            do {
                String existingTitle = mCursor.getString(mCursor.getColumnIndex(CalendarContract.Instances.TITLE));
                String existingDesc = mCursor.getString(mCursor.getColumnIndex(CalendarContract.Instances.DESCRIPTION));
                long existingId = mCursor.getLong(mCursor.getColumnIndex(CalendarContract.Instances.CALENDAR_ID));
                long existingBegin = mCursor.getLong(mCursor.getColumnIndex(CalendarContract.Instances.DTSTART));

                if (TextUtils.equals(title, existingTitle) && TextUtils.equals(description, existingDesc) &&
                        id == existingId && existingBegin == beginTime) {
                    // EVENT_ID names the parent event row, not the instance, so the reminder
                    // attaches to the whole event.
                    String eventId = mCursor.getString(mCursor.getColumnIndex(CalendarContract.Instances.EVENT_ID));
                    // The cursor is closed on both return paths.
                    mCursor.close();
                    return eventId;
                }
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return "";
    }

    /**
     * Maps a two-letter weekday code to 1 for Monday through 7 for Sunday for nextWeekdayTime; any
     * other code returns beginTime unchanged.
     */
    public static long shiftToWeekday(long beginTime, String repeatWeek) {
        switch (repeatWeek) {
            case "MO":
                return nextWeekdayTime(beginTime, 1);
            case "TU":
                return nextWeekdayTime(beginTime, 2);
            case "WE":
                return nextWeekdayTime(beginTime, 3);
            case "TH":
                return nextWeekdayTime(beginTime, 4);
            case "FR":
                return nextWeekdayTime(beginTime, 5);
            case "SA":
                return nextWeekdayTime(beginTime, 6);
            case "SU":
                return nextWeekdayTime(beginTime, 7);
            default:
                return beginTime;
        }
    }

    //获取重复结束时间
    public static String getRepeatEndTime(String repeatPeriod) {
        // The input is the last repeat day in year.month.day form, with one or two digits for
        // month and day, parsed at local midnight.
        SimpleDateFormat dateYearToDay = new SimpleDateFormat("yyyy.M.d", Locale.CHINESE);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.CHINESE);

        Date endTimeDate = null;
        try {
            endTimeDate = dateYearToDay.parse(repeatPeriod);
            if (endTimeDate != null) {
                // Adding one day moves the end to midnight after the last day, so UNTIL still
                // includes occurrences on that day.
                endTimeDate.setTime(endTimeDate.getTime() + 24 * 60 * 60 * 1000);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An unparseable day yields an empty string, which makes insertCalendarEvent skip the
        // recurrence.
        String endTime = "";
        if (endTimeDate != null) {
            endTime = dateFormat.format(endTimeDate);
            Log.i("getRepeatPeriod", "endTimeDate: " + endTime);
        }
        return endTime;
    }

    //生成rrule字符串 以每7天为一个时间段内拆分
    public static String buildRruleDays(Boolean[] repeatDays) {
        StringBuilder stringBuilder = new StringBuilder();
        // Flags run from Monday to Sunday at indexes 0 to 6; a null or wrong-length array gives no
        // rule.
        if (repeatDays == null || repeatDays.length != 7) {
            return "";
        }
        for (int i = 0; i < repeatDays.length; i++) {
            // Each true flag appends its code with a trailing comma, so flags true only at 0 and 2
            // give MO,WE once the last comma is removed.
            if (repeatDays[i]) {
                switch (i) {
                    case 0:
                        stringBuilder.append("MO,");
                        break;
                    case 1:
                        stringBuilder.append("TU,");
                        break;
                    case 2:
                        stringBuilder.append("WE,");
                        break;
                    case 3:
                        stringBuilder.append("TH,");
                        break;
                    case 4:
                        stringBuilder.append("FR,");
                        break;
                    case 5:
                        stringBuilder.append("SA,");
                        break;
                    case 6:
                        stringBuilder.append("SU,");
                        break;
                    default:
                        break;
                }
            }
        }
        // With no day chosen, this returns empty before deleteCharAt, which would fail on an empty
        // builder.
        if (stringBuilder.length() == 0) {
            return "";
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        Log.i("getRruleStr", "getRruleStr: " + Arrays.toString(repeatDays));
        Log.i("getRruleStr", "getRruleStr: " + stringBuilder.toString());
        Log.i("getRruleStr", "getRruleStr: " + "--------------------------------");
        return stringBuilder.toString();
    }

}
