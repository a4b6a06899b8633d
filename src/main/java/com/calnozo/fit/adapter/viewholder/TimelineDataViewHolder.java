/*
 * Draws one entry of the workout timeline: the date, name, duration and calories of the record at
 * the given position. It receives the whole list so it can tell where the entry sits and hide the
 * connector line above the first entry and below the last. A single Calendar is reused across
 * binds to split each record's time into day and month.
 */
package com.calnozo.fit.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnozo.fit.entity.model.WorkoutRecord;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import java.util.Calendar;
import java.util.List;

public class TimelineDataViewHolder extends BaseViewHolder<List<WorkoutRecord>> {
    private Context context;
    private String[] monthNames;
    /**
     * Reused on every bind; its time is overwritten before it is read.
     */
    private Calendar calendar;
    private View topLine;
    private View bottomLine;
    private TextView dateText;
    private TextView workoutNameText;
    private TextView timeCostText;
    private TextView calorieCostText;

    public TimelineDataViewHolder(ViewGroup parent, String[] monthNames) {
        super(parent, R.layout.item_workout_record_list_timeline_data);
        this.context = parent.getContext();
        this.monthNames = monthNames;
        calendar = Calendar.getInstance();
    }

    @Override
    protected void initViews() {
        topLine = findView(R.id.v_timeline_top_line);
        bottomLine = findView(R.id.v_timeline_bottom_line);
        dateText = (TextView) findView(R.id.tv_date);
        workoutNameText = (TextView) findView(R.id.tv_workout_name);
        timeCostText = (TextView) findView(R.id.tv_time_cost);
        calorieCostText = (TextView) findView(R.id.tv_calorie_cost);
    }

    @Override
    public void bindData(List<WorkoutRecord> data, int position) {
        // An empty list, a null list or an out-of-range position returns early and leaves the
        // views as they were.
        if (data == null || data.isEmpty() || position < 0 || position >= data.size()) {
            return;
        }
        WorkoutRecord record = data.get(position);
        if (record == null) {
            return;
        }

        int count = data.size();
        // A lone entry shows neither line; the first shows only the lower line, the last only the
        // upper line, and the rest show both, so the lines join neighbouring entries.
        if (count == 1) {
            // INVISIBLE rather than GONE keeps the line's space, so entries stay aligned.
            topLine.setVisibility(View.INVISIBLE);
            bottomLine.setVisibility(View.INVISIBLE);
        } else if (position == 0) {
            topLine.setVisibility(View.INVISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
        } else if (position == count - 1) {
            topLine.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.INVISIBLE);
        } else {
            topLine.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
        }

        calendar.setTimeInMillis(record.getTime());
        dateText.setText(formatDate());
        Context itemContext = getContext();
        String recordName = record.getName();
        workoutNameText.setText(recordName == null ? itemContext.getString(R.string.workout_record_lack_of_data) : recordName);

        // The duration is in milliseconds; e.g. 125000 ms gives 125 s, passed to the format as 2
        // and 5.
        int seconds = (int) (record.getDuration() / 1000L);
        timeCostText.setText(itemContext.getString(R.string.workout_record_time_cost, seconds / 60, seconds % 60));

        // Calories are rounded to the nearest whole number by adding 0.5 before the cast.
        calorieCostText.setText(itemContext.getString(R.string.workout_record_calorie_cost, (int) (record.getCalorie() + 0.5F)));
    }

    /**
     * Returns null, which leaves the date blank, when no month names were given or the month has
     * no entry.
     */
    private String formatDate() {
        if (monthNames == null) {
            return null;
        }
        int month = calendar.get(Calendar.MONTH);
        if (month < 0 || month >= monthNames.length) {
            return null;
        }
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Pads single-digit days, so 7 becomes "07".
        String dayStr = day < 10 ? "0" + day : String.valueOf(day);
        return context.getString(R.string.workout_record_timeline_date, dayStr, monthNames[month]);
    }
}
