/*
 * Monthly version of the workout bar chart cell, using the small-width layout. It overrides the
 * base class's calendar hooks to step by months and key records by month. It labels each bar with
 * a name from the month-name array given to the constructor.
 */
package com.calnozo.fit.adapter.viewholder;

import android.graphics.Typeface;
import android.view.ViewGroup;

import com.calnozo.fit.entity.model.TimePeriodWorkoutRecordItem;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import java.util.Calendar;

public class MonthBarChartViewHolder extends WorkoutRecordViewHolder {
    private String[] monthNames;

    public MonthBarChartViewHolder(ViewGroup parent, int maxSecondsOneTimePeriod, int minHeight,
                                   int maxHeight, int selectedTextColor, int unselectedTextColor, Typeface boldTypeface,
                                   Typeface normalTypeface, String[] monthNames) {
        super(parent, R.layout.item_workout_bar_chart_small_width, maxSecondsOneTimePeriod,
                minHeight, maxHeight, selectedTextColor, unselectedTextColor, boldTypeface, normalTypeface);
        this.monthNames = monthNames;
    }

    @Override
    protected void shiftDate(Calendar calendar, int which) {
        // Moves the calendar in place by whole months, and a negative value steps back.
        calendar.add(Calendar.MONTH, which);
    }

    @Override
    protected int computeKey(Calendar calendar) {
        return TimePeriodWorkoutRecordItem.computeMonthKey(calendar);
    }

    @Override
    protected void showTimeLabel(Calendar calendar) {
        // The zero-based Calendar.MONTH is used directly as the array index, so January reads
        // element 0.
        timeView.setText(getMonthName(calendar.get(Calendar.MONTH)));
    }

    private String getMonthName(int month) {
        // With no array, or a month outside it, this returns null and the label is left blank.
        if (monthNames == null || month < 0 || month >= monthNames.length) {
            return null;
        }
        return monthNames[month];
    }
}
