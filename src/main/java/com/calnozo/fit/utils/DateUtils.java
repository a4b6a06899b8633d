/*
 * Small time helpers that use the device's default time zone and locale through Calendar.
 */
package com.calnozo.fit.utils;

import android.content.Context;

import java.util.Calendar;

public class DateUtils {

    /**
     * Whole minutes, rounded down.
     */
    public static int secondsToMinutes(int seconds) {
        // Integer division truncates toward zero, e.g. 119 s gives 1 and -59 s gives 0.
        return seconds / 60;
    }

    /**
     * The time of day in the device's 12/24-hour format.
     */
    public static String formatTime(Context context, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Seconds and milliseconds stay those of now; the time format shows only hours and
        // minutes, so they have no effect on the result.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return android.text.format.DateFormat.getTimeFormat(context).format(calendar.getTime());
    }

    /**
     * True when both times fall on the same local calendar day.
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        // Checking YEAR as well keeps apart 1 January of two different years, which share a
        // DAY_OF_YEAR of 1.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
