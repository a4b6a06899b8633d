/*
 * Adds a circuit count to the timeline totals and builds the int keys that identify a day, week or
 * month. The Calendar overloads reject null and pass the calendar's fields on to the int
 * overloads, which do the arithmetic.
 */
package com.calnozo.fit.entity.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;

/**
 * 按时间段记录的数据
 */
public class TimePeriodWorkoutRecordItem extends BaseTimelineWorkoutRecordItem {
    public static final int TYPE_DAY = 0x001;
    public static final int TYPE_WEEK = 0x002;
    public static final int TYPE_MONTH = 0x003;

    public static final int DAY_COUNT_OF_COMMON_YEAR = 365;
    public static final int DAY_COUNT_OF_WEEK = 7;

    @Retention(RetentionPolicy.SOURCE)
    public @interface TimePeriod {
    }

    private int mCircuits;

    public int getCircuits() {
        return mCircuits;
    }

    public void setCircuits(int circuits) {
        mCircuits = circuits;
    }

    public void addCircuits(int circuits) {
        mCircuits += circuits;
    }

    public static int computeDayKey(Calendar calendar) {
        if (calendar == null) {
            throw new NullPointerException("calendar is null.");
        }
        return computeDayKey(calendar.get(Calendar.YEAR), calendar.get(Calendar.DAY_OF_YEAR));
    }

    public static int computeWeekKey(Calendar calendar) {
        if (calendar == null) {
            throw new NullPointerException("calendar is null.");
        }
        return computeWeekKey(calendar.get(Calendar.YEAR), calendar.get(Calendar.DAY_OF_YEAR),
                calendar.get(Calendar.WEEK_OF_YEAR));
    }

    public static int computeMonthKey(Calendar calendar) {
        if (calendar == null) {
            throw new NullPointerException("calendar is null.");
        }
        return computeMonthKey(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
    }

    /**
     * For year Y and day 45 this gives Y*1000+45; a day of year never exceeds 366, so keys from
     * different years never meet.
     */
    public static int computeDayKey(int year, int dayOfYear) {
        return year * 1000 + dayOfYear;
    }

    /**
     * Day 363 in week 1 gives (Y+1)*100+1, and day 2 in week 53 gives (Y-1)*100+53. Which days
     * fall into which week follows the Calendar's locale settings.
     */
    public static int computeWeekKey(int year, int dayOfYear, int weekOfYear) {
        // 年末的最后几天可能已属于下一年的第一周
        if (dayOfYear >= 358 && weekOfYear <= 1) {
            ++year;
        } else if (dayOfYear <= DAY_COUNT_OF_WEEK && weekOfYear >= 52) {
            // 年初的头几天可能仍属于上一年的最后一周
            --year;
        }

        return year * 100 + weekOfYear;
    }

    /**
     * Calendar.MONTH starts at 0, so January gives Y*100 and December gives Y*100+11. Week keys
     * share the Y*100+n form, so a key names a period only together with its type.
     */
    public static int computeMonthKey(int year, int monthOfYear) {
        return year * 100 + monthOfYear;
    }
}
