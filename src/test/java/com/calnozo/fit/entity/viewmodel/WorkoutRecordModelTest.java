/*
 * Saves seven workout records through the repository around New Year 2024 and New Year 2025, and
 * checks the totals, the longest streak, the largest day and the weekly period that the model
 * derives. The overall record and the weekly set are observed as LiveData, and the checks wait
 * until the timeline holds all seven records.
 */
package com.calnozo.fit.entity.viewmodel;

import com.calnozo.fit.TestSupport;
import com.calnozo.fit.engine.repository.DataRepository;
import com.calnozo.fit.entity.model.OverallWorkoutRecordItem;
import com.calnozo.fit.entity.model.TimePeriodRecordSetItem;
import com.calnozo.fit.entity.model.TimePeriodWorkoutRecordItem;
import com.calnozo.fit.entity.model.WorkoutRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WorkoutRecordModelTest {

    /**
     * Streaks run on across New Year after 365 and after 366 days; a week spanning New Year sums
     * into one period; the longest day is the largest day total.
     */
    @Test
    public void streaksAndPeriodsRunAcrossNewYear() throws Exception {
        save(2023, Calendar.DECEMBER, 31, 10);
        save(2024, Calendar.JANUARY, 1, 10);
        save(2024, Calendar.DECEMBER, 30, 10);
        save(2024, Calendar.DECEMBER, 31, 10);
        save(2025, Calendar.JANUARY, 1, 15);
        save(2025, Calendar.JANUARY, 1, 5);
        save(2025, Calendar.JANUARY, 3, 10);

        WorkoutRecordModel model = new WorkoutRecordModel();
        AtomicReference<OverallWorkoutRecordItem> overall = new AtomicReference<>();
        AtomicReference<TimePeriodRecordSetItem> weeks = new AtomicReference<>();
        model.getOverallRecord().observeForever(overall::set);
        model.getTimePeriodRecords(2).observeForever(weeks::set);
        TestSupport.waitFor(() -> overall.get() != null && overall.get().getTimeLineList().size() == 7);

        // Seven records fall on six dates, as 1 Jan 2025 has two; the longest run is 30 Dec 2024
        // to 1 Jan 2025, three days, against two days around New Year 2024.
        assertEquals(6, overall.get().getTotalDays());
        assertEquals(3, overall.get().getMaxConsistentDays());
        // The largest day is 1 Jan 2025, with 15 + 5 = 20 minutes.
        assertEquals(20 * 60, overall.get().getMaxSecondsOneDay());
        TimePeriodWorkoutRecordItem newYearWeek = weeks.get().getTimePeriodWorkoutRecord(202501);
        // Week 202501 holds 30 Dec to 3 Jan: five records, 10 + 10 + 15 + 5 + 10 = 50 minutes,
        // under US and ISO week rules alike.
        assertEquals(5, newYearWeek.getCircuits());
        assertEquals(50 * 60, newYearWeek.getTotalSeconds());
    }

    private static void save(int year, int month, int day, int minutes) {
        Calendar time = Calendar.getInstance();
        time.clear();
        // The minutes also set the minute past 9:00, so the two records on 1 Jan 2025 get
        // different times, 9:15 and 9:05.
        time.set(year, month, day, 9, minutes);
        WorkoutRecord record = new WorkoutRecord();
        record.setTime(time.getTimeInMillis());
        record.setDuration(minutes * 60000L);
        DataRepository.getInstance().saveWorkoutRecord(record);
    }
}
