/*
 * FakeCalendarProvider keeps the system calendar in memory, as lists of ContentValues rows, with
 * ids taken from one counter shared by all tables. The first URI path segment picks the table.
 * Instance queries are answered from the stored events; other queries return only _id, sorted only
 * when the sort order is by access level. Deleting works only through a DTSTART selection, and
 * updates change nothing.
 */
package com.selvatra.zwxg.i7k;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/** The system calendar for the tests: calendars, events, reminders and instances in memory. */
public class FakeCalendarProvider extends ContentProvider {
    /**
     * Each row is a copy of the inserted values with an added "_id".
     */
    public final List<ContentValues> calendars = new ArrayList<>();
    public final List<ContentValues> events = new ArrayList<>();
    public final List<ContentValues> reminders = new ArrayList<>();
    /** A provider that answers no instances, as without read permission. */
    public boolean noInstances;
    /**
     * One counter for all tables, starting at 1, so an id is unique across calendars, events and
     * reminders.
     */
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    private List<ContentValues> table(Uri uri) {
        switch (uri.getPathSegments().get(0)) {
            case "calendars":
                return calendars;
            case "events":
                return events;
            case "reminders":
                return reminders;
            default:
                throw new IllegalArgumentException(uri.toString());
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.getPathSegments().get(0).equals("instances")) {
            if (noInstances) {
                return null;
            }
            // An instances URI has the form instances/when/<begin>/<end>, so segments 2 and 3 hold
            // the range in milliseconds; for example, instances/when/1000/5000 gives 1000 and
            // 5000.
            long begin = Long.parseLong(uri.getPathSegments().get(2));
            long end = Long.parseLong(uri.getPathSegments().get(3));
            MatrixCursor cursor = new MatrixCursor(new String[]{CalendarContract.Instances.TITLE, CalendarContract.Instances.DESCRIPTION,
                    CalendarContract.Instances.CALENDAR_ID, CalendarContract.Instances.DTSTART, CalendarContract.Instances.EVENT_ID});
            for (ContentValues event : events) {
                long start = event.getAsLong(CalendarContract.Events.DTSTART);
                // Both ends of the range are inclusive, and only each event's own DTSTART is
                // compared, so a repeating event yields at most one instance.
                if (start >= begin && start <= end) {
                    cursor.addRow(new Object[]{event.get(CalendarContract.Events.TITLE), event.get(CalendarContract.Events.DESCRIPTION),
                            event.get(CalendarContract.Events.CALENDAR_ID), start, event.get("_id")});
                }
            }
            return cursor;
        }
        // A copy is sorted so that the stored table keeps its insertion order. Selection and
        // selectionArgs are ignored, so every row is returned.
        List<ContentValues> rows = new ArrayList<>(table(uri));
        if (sortOrder != null && sortOrder.startsWith(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL)) {
            // The rows are sorted ascending by access level and then reversed for DESC. For
            // example, levels 500, 700, 200 come back as 700, 500, 200.
            rows.sort(Comparator.comparing(row -> row.getAsInteger(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL)));
            if (sortOrder.contains("DESC")) {
                Collections.reverse(rows);
            }
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
        for (ContentValues row : rows) {
            cursor.addRow(new Object[]{row.get("_id")});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The caller's ContentValues is copied, so later changes to it do not alter the stored
        // row.
        ContentValues row = new ContentValues(values);
        row.put("_id", nextId);
        table(uri).add(row);
        // The query part is removed before the id is appended. nextId is read and then
        // incremented, so the first insert returns id 1 and the next one 2.
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), nextId++);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleted = 0;
        for (Iterator<ContentValues> rows = table(uri).iterator(); rows.hasNext(); ) {
            ContentValues row = rows.next();
            // Only the exact selection "DTSTART=?" deletes anything, comparing the stored value as
            // a string with the first argument; any other selection deletes nothing and returns 0.
            if ("DTSTART=?".equals(selection) && String.valueOf(row.get(CalendarContract.Events.DTSTART)).equals(selectionArgs[0])) {
                rows.remove();
                deleted++;
            }
        }
        return deleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
