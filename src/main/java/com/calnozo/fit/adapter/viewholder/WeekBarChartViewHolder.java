/*
 * Weekly version of the workout bar chart cell, using the big-width layout. Unlike the day and
 * month versions, shiftDate also records the first and last day of the shifted week in fields that
 * showTimeLabel prints. The label is therefore only correct after shiftDate has run for the same
 * bar.
 */
package com.calnozo.fit.adapter.viewholder;

import android.graphics.Typeface;
import android.view.ViewGroup;

import com.calnozo.fit.entity.model.TimePeriodWorkoutRecordItem;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import java.util.Calendar;

public class WeekBarChartViewHolder extends WorkoutRecordViewHolder {
    private int startMonth;
    private int startDay;
    private int endMonth;
    private int endDay;

    public WeekBarChartViewHolder(ViewGroup parent, int maxSecondsOneTimePeriod, int minHeight,
                                  int maxHeight, int selectedTextColor, int unselectedTextColor, Typeface boldTypeface,
                                  Typeface normalTypeface) {
        super(parent, R.layout.item_workout_bar_chart_big_width, maxSecondsOneTimePeriod,
                minHeight, maxHeight, selectedTextColor, unselectedTextColor, boldTypeface, normalTypeface);
    }

    @Override
    protected void shiftDate(Calendar calendar, int which) {
        calendar.add(Calendar.WEEK_OF_YEAR, which);
        // Calendar.MONTH is zero-based, hence the +1.
        startMonth = calendar.get(Calendar.MONTH) + 1;
        startDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Moves six days on to the week's last day, which may fall in the next month or year; e.g.
        // a week starting 29 December ends on 4 January, giving endMonth 1. The calendar is left
        // on that last day.
        calendar.add(Calendar.DAY_OF_WEEK, 6);
        endMonth = calendar.get(Calendar.MONTH) + 1;
        endDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected int computeKey(Calendar calendar) {
        return TimePeriodWorkoutRecordItem.computeWeekKey(calendar);
    }

    @Override
    protected void showTimeLabel(Calendar calendar) {
        // Prints the start and end dates stored by the latest shiftDate, not values read from the
        // calendar argument.
        timeView.setText(resources.getString(R.string.workout_record_chart_week, startMonth,
                startDay, endMonth, endDay));
    }
}
