/*
 * Checks that the workout record chart adapter counts its items by calendar dates, over a span
 * that starts on a standard-time date and ends at a summer-time now. A helper builds an adapter
 * holding one record at the span's start. For type 1 the item count is compared with the inclusive
 * number of days, and for type 2 with the inclusive number of Sunday-started weeks, each plus two.
 * The process default time zone is switched for the test and restored afterwards.
 */
package com.calnozo.fit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;

import com.calnozo.fit.entity.model.TimePeriodRecordSetItem;
import com.calnozo.fit.entity.model.TimePeriodWorkoutRecordItem;
import com.calnozo.fit.entity.model.WorkoutRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.Date;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WorkoutRecordAdapterTest {

    /** From standard time to summer time the midnights are an hour short of whole days. */
    @Test
    public void barsCountCalendarDaysAndWeeksAcrossADaylightSavingChange() {
        // The default zone is global to the JVM, so it is saved here and put back in the finally
        // block for the tests that follow.
        TimeZone saved = TimeZone.getDefault();
        try {
            // One of the two is in summer time on any date.
            TimeZone zone = TimeZone.getTimeZone("America/New_York");
            if (!zone.inDaylightTime(new Date())) {
                zone = TimeZone.getTimeZone("Australia/Sydney");
            }
            TimeZone.setDefault(zone);
            ZonedDateTime now = ZonedDateTime.now(zone.toZoneId());
            ZonedDateTime start = now;
            // Stepping back 30 days at a time stops on the first standard-time date, so the span
            // from start to now crosses at least one daylight saving change.
            while (zone.inDaylightTime(Date.from(start.toInstant()))) {
                start = start.minusDays(30);
            }
            // Both ends count: a start exactly 30 days before now gives 31 days, and the adapter
            // is then expected to hold 33 items.
            long days = ChronoUnit.DAYS.between(start.toLocalDate(), now.toLocalDate()) + 1;
            // Weeks are counted between the Sundays on or before each date, so two dates in the
            // same week give 1.
            long weeks = ChronoUnit.WEEKS.between(sunday(start.toLocalDate()), sunday(now.toLocalDate())) + 1;

            assertEquals(days + 2, chart(start.toInstant().toEpochMilli(), 1).getItemCount());
            assertEquals(weeks + 2, chart(start.toInstant().toEpochMilli(), 2).getItemCount());
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    private static LocalDate sunday(LocalDate date) {
        return date.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
    }

    /**
     * Wraps a single record, timed at the first record time, into a one-period set under key 1 and
     * builds the adapter of the given type on a new list view.
     */
    private static WorkoutRecordAdapter chart(long firstRecordTime, int type) {
        WorkoutRecord record = new WorkoutRecord();
        record.setTime(firstRecordTime);
        TimePeriodWorkoutRecordItem period = new TimePeriodWorkoutRecordItem();
        period.addTimeLineItem(record);
        SparseArray<TimePeriodWorkoutRecordItem> periods = new SparseArray<>();
        periods.put(1, period);
        TimePeriodRecordSetItem set = new TimePeriodRecordSetItem();
        set.setWorkoutRecordMap(periods);
        Context context = RuntimeEnvironment.getApplication();
        return new WorkoutRecordAdapter(context, new RecyclerView(context), set, type);
    }
}
