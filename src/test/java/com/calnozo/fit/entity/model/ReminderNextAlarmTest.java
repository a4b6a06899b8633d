package com.calnozo.fit.entity.model;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

/** The next-alarm rule: the next time of day after now that falls on an enabled weekday. */
public class ReminderNextAlarmTest {

    @Test
    public void aTimePastTodayFallsOnTheNextEnabledDay() {
        // The current minute is already past (or now) today.
        Calendar today = Calendar.getInstance();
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
        Calendar later = Calendar.getInstance();
        later.set(Calendar.HOUR_OF_DAY, 23);
        later.set(Calendar.MINUTE, 59);
        later.set(Calendar.SECOND, 0);
        later.set(Calendar.MILLISECOND, 0);
        assumeTrue(later.getTimeInMillis() > System.currentTimeMillis() + 60000);
        Reminder reminder = new Reminder(later);

        assertEquals(later.getTimeInMillis(), reminder.getNextAlarmTime());

        reminder.setDayOfWeek(later.get(Calendar.DAY_OF_WEEK), false);
        assertEquals(daysOn(later, 1), reminder.getNextAlarmTime());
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
