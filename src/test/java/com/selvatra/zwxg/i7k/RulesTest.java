package com.selvatra.zwxg.i7k;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.selvatra.zwxg.i7k.app.MyApplication;
import com.selvatra.zwxg.i7k.util.CalendarReminderUtils;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.main.AppHelper;

/** The rules the jobs rest on: who is VIP, dates, repeat days, durations and the calendar rule. */
public class RulesTest extends AppTestBase {

    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(calendar.getTime());
    }

    @Test
    public void vipStatusByDeadline() {
        agreedBefore();
        assertEquals(-1, AppHelper.getVipStatus());
        assertFalse(AppHelper.isVipActive());
        vipUntil("");
        assertEquals(0, AppHelper.getVipStatus());
        assertFalse(AppHelper.isVipActive());
        vipUntil("permanentVip");
        assertEquals(1, AppHelper.getVipStatus());
        assertTrue(AppHelper.isVipActive());
        vipUntil(day(-1));
        assertEquals(2, AppHelper.getVipStatus());
        assertFalse(AppHelper.isVipActive());
        vipUntil(day(0)); // the last day no longer counts
        assertEquals(2, AppHelper.getVipStatus());
        assertFalse(AppHelper.isVipActive());
        vipUntil(day(1));
        assertEquals(3, AppHelper.getVipStatus());
        assertTrue(AppHelper.isVipActive());
        vipUntil("not a date");
        assertEquals(2, AppHelper.getVipStatus());
    }

    @Test
    public void reviewStateOrNoAdsMakeEveryoneVip() {
        agreedBefore();
        BFYConfig.params.put("reviewState", "true");
        assertTrue(AppHelper.isVipActive());
        assertFalse(AppHelper.shouldShowAds());
        BFYConfig.params.put("reviewState", "false");
        BFYConfig.params.put("showAd", "false");
        assertTrue(AppHelper.isVipActive());
        BFYConfig.params.put("showAd", "true");
        assertFalse(AppHelper.isVipActive());
        assertTrue(AppHelper.shouldShowAds());
    }

    @Test
    public void datesCompareByWholeDays() {
        assertEquals(1, AppHelper.compareDates("2024.05.02", "2024.05.01"));
        assertEquals(2, AppHelper.compareDates("2024.05.01", "2024.05.01"));
        assertEquals(3, AppHelper.compareDates("2024.05.01", "2024.12.31"));
        assertEquals(0, AppHelper.compareDates("2024.05.01", "permanentVip"));
    }

    @Test
    public void repeatDaysAndTheirCalendarRule() {
        assertArrayEquals(new Boolean[]{true, true, true, true, true, true, true}, AppHelper.parseWeekDays("每天"));
        Boolean[] monWed = AppHelper.parseWeekDays("周一、周三、星期八");
        assertArrayEquals(new Boolean[]{true, false, true, false, false, false, false}, monWed);
        assertEquals("MO,WE", CalendarReminderUtils.buildRruleDays(monWed));
        assertEquals("", CalendarReminderUtils.buildRruleDays(AppHelper.parseWeekDays("不重复")));
        assertEquals("20250101T000000Z", CalendarReminderUtils.getRepeatEndTime("2024.12.31"));
        assertEquals("", CalendarReminderUtils.getRepeatEndTime(""));
    }

    @Test
    public void aOneOffMovesToItsNextDayAfterNow() {
        long now = System.currentTimeMillis();
        long hourAgo = now - 3600_000L;
        assertEquals(hourAgo + 24 * 3600_000L, CalendarReminderUtils.nextDayAfterNow(hourAgo));
        long inAnHour = now + 3600_000L;
        assertEquals(inAnHour, CalendarReminderUtils.nextDayAfterNow(inAnHour));
    }

    @Test
    public void durationsShowHoursAndMinutes() {
        assertEquals("01h02min", AppHelper.formatDuration(3_725_000L));
        assertEquals("45min", AppHelper.formatDuration(45 * 60_000L + 59_000L));
        assertEquals("00min", AppHelper.formatDuration(59_000L));
    }

    @Test
    public void foregroundThrottleLetsOneReturnThroughIn700Milliseconds() {
        MyApplication app = MyApplication.getInstance();
        app.lastThrottleTime = System.currentTimeMillis();
        assertTrue(app.checkThrottle(700));
        app.lastThrottleTime -= 700;
        assertFalse(app.checkThrottle(700));
        assertTrue(app.checkThrottle(700));
    }
}
