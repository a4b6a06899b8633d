/*
 * Checks Reminder.getNextAlarmTime against the real clock: expected values are built by cloning
 * the reminder's Calendar and adding whole days, so they follow the default time zone. The first
 * test uses the current minute, already reached, and varies the enabled weekdays through setRepeat
 * and setDayOfWeek; the second shifts the default zone so that 23:00 is still ahead, and restores
 * it afterwards.
 */
package com.calnozo.fit.entity.model;

import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

/** The next-alarm rule: the next time of day after now that falls on an enabled weekday. */
public class ReminderNextAlarmTest {

    @Test
    public void aTimePastTodayFallsOnTheNextEnabledDay() {
        // The current minute is already past (or now) today.
        Calendar today = Calendar.getInstance();
        // With seconds and milliseconds zeroed the time is at or before now, so it can never fire
        // today.
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Reminder reminder = new Reminder(today);

        assertEquals(daysOn(today, 1), reminder.getNextAlarmTime());

        // Only today enabled: a week on.
        reminder.setRepeat(0);
        reminder.setDayOfWeek(today.get(Calendar.DAY_OF_WEEK), true);
        assertEquals(daysOn(today, 7), reminder.getNextAlarmTime());

        // Tomorrow off: the day after.
        reminder.setRepeat(0x7F);
        reminder.setDayOfWeek(dayOfWeek(today, 1), false);
        assertEquals(daysOn(today, 2), reminder.getNextAlarmTime());
    }

    @Test
    public void aLaterTimeTodayIsTodayUnlessTodayIsOff() {
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is about noon now, so that 23:00 is still to come today.
        int offset = 12 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
        try {
            Calendar later = Calendar.getInstance();
            later.set(Calendar.HOUR_OF_DAY, 23);
            later.set(Calendar.MINUTE, 0);
            later.set(Calendar.SECOND, 0);
            later.set(Calendar.MILLISECOND, 0);
            Reminder reminder = new Reminder(later);

            assertEquals(later.getTimeInMillis(), reminder.getNextAlarmTime());

            reminder.setDayOfWeek(later.get(Calendar.DAY_OF_WEEK), false);
            assertEquals(daysOn(later, 1), reminder.getNextAlarmTime());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private static long daysOn(Calendar from, int days) {
        Calendar calendar = (Calendar) from.clone();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return calendar.getTimeInMillis();
    }

    private static int dayOfWeek(Calendar from, int days) {
        Calendar calendar = (Calendar) from.clone();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
