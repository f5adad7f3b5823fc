/*
 * Checks AppHelper's VIP status codes and bitmap fitting. getVipStatus gives -1 before sign-in, 0
 * when signed in with no deadline, and 2 when the deadline is today, past or unreadable. It gives
 * 3 after a month purchase and 1 after the permanent one. isVipActive holds only for 1 and 3.
 */
package com.selvatra.zwxg.i7k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.selvatra.zwxg.i7k.app.MyApplication;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.main.AppHelper;

/**
 * The rules the jobs rest on: who is VIP, by the deadline and the server's date, and how a long
 * image is fitted before it is shown.
 */
public class RulesTest extends AppTestBase {

    /**
     * Formats today shifted by offset days as yyyy.MM.dd, the dotted form the expiry date is saved
     * in.
     */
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
        signedInWithDeadline("");
        assertEquals(0, AppHelper.getVipStatus());
        assertFalse(AppHelper.isVipActive());
        signedInWithDeadline(day(-1));
        assertEquals(2, AppHelper.getVipStatus());
        assertFalse(AppHelper.isVipActive());
        signedInWithDeadline(day(0)); // the last day no longer counts
        assertEquals(2, AppHelper.getVipStatus());
        assertFalse(AppHelper.isVipActive());
        signedInWithDeadline("not a date");
        assertEquals(2, AppHelper.getVipStatus());
        assertFalse(AppHelper.isVipActive());

        buyVip(R.id.clMonthPro);
        assertEquals(3, AppHelper.getVipStatus());
        assertTrue(AppHelper.isVipActive());
        // Forty days on the server clock passes the month purchase's deadline, so the status falls
        // back to 2.
        MyApplication.getInstance().startTimeMillis += 40 * 24 * 3600_000L; // the server's date moves on
        assertEquals(2, AppHelper.getVipStatus());
        assertFalse(AppHelper.isVipActive());
        buyVip(R.id.clPro);
        assertEquals(1, AppHelper.getVipStatus());
        assertTrue(AppHelper.isVipActive());
    }

    @Test
    public void imagesFitTheirBoundsKeepingTheirShape() {
        // A 1000×4000 image in a 250×1000 box scales by 0.25 to fit exactly; a 100×50 image
        // already inside 1000×1000 is not enlarged.
        Bitmap tall = AppHelper.scaleBitmap(Bitmap.createBitmap(1000, 4000, Bitmap.Config.ARGB_8888), 250, 1000);
        assertEquals(250, tall.getWidth());
        assertEquals(1000, tall.getHeight());
        Bitmap small = AppHelper.scaleBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), 1000, 1000);
        assertEquals(100, small.getWidth());
        assertEquals(50, small.getHeight());
    }
}
