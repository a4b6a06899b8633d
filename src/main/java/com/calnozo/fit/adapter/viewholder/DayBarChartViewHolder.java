/*
 * Daily version of the workout bar chart cell, using the small-width bar layout. It overrides the
 * base class's calendar hooks to move the calendar by days, key records by day, and label the bar
 * with its month and day.
 */
package com.calnozo.fit.adapter.viewholder;

import android.graphics.Typeface;
import android.view.ViewGroup;

import com.calnozo.fit.entity.model.TimePeriodWorkoutRecordItem;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import java.util.Calendar;

public class DayBarChartViewHolder extends WorkoutRecordViewHolder {
    public DayBarChartViewHolder(ViewGroup parent, int maxSecondsOneTimePeriod, int minHeight,
                                 int maxHeight, int selectedTextColor, int unselectedTextColor, Typeface boldTypeface,
                                 Typeface normalTypeface) {
        super(parent, R.layout.item_workout_bar_chart_small_width, maxSecondsOneTimePeriod,
                minHeight, maxHeight, selectedTextColor, unselectedTextColor, boldTypeface, normalTypeface);
    }

    @Override
    protected void shiftDate(Calendar calendar, int which) {
        // Changes the calendar in place by whole days, so a negative value steps back.
        calendar.add(Calendar.DAY_OF_YEAR, which);
    }

    @Override
    protected int computeKey(Calendar calendar) {
        return TimePeriodWorkoutRecordItem.computeDayKey(calendar);
    }

    @Override
    protected void showTimeLabel(Calendar calendar) {
        // Calendar.MONTH is zero-based, hence the +1; 5 March is passed as month 3, day 5.
        timeView.setText(resources.getString(R.string.workout_record_chart_day,
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
    }
}
