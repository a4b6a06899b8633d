/*
 * Checks that computeWeekKey gives every day of a week crossing New Year the same key, the week's
 * year times 100 plus the week number, under US and German (ISO) week rules. Each case walks seven
 * days from the week's first day at noon.
 */
package com.calnozo.fit.entity.model;

import org.junit.Test;

import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

public class TimePeriodWorkoutRecordItemTest {

    /** Every day of a week spanning New Year gets that week's key, so the week is one bar. */
    @Test
    public void aWeekAcrossNewYearKeepsOneKey() {
        // US weeks: 29 Dec 2024 - 4 Jan 2025 is week 1 of 2025.
        assertWeekKey(Locale.US, 2024, Calendar.DECEMBER, 29, 202501);
        // ISO weeks: 28 Dec 2020 - 3 Jan 2021 is week 53 of 2020, 30 Dec 2024 - 5 Jan 2025 week 1 of 2025.
        assertWeekKey(Locale.GERMANY, 2020, Calendar.DECEMBER, 28, 202053);
        assertWeekKey(Locale.GERMANY, 2024, Calendar.DECEMBER, 30, 202501);
    }

    private static void assertWeekKey(Locale locale, int year, int month, int firstDay, int key) {
        Calendar day = Calendar.getInstance(locale);
        day.clear();
        day.set(year, month, firstDay, 12, 0);
        for (int i = 0; i < 7; i++) {
            // The day's date is the failure message; for example 1 Jan 2021 under German rules
            // must give 202053, not a key of 2021.
            assertEquals(day.getTime().toString(), key, TimePeriodWorkoutRecordItem.computeWeekKey(day));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }
}
