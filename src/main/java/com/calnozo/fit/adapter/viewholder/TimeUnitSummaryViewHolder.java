/*
 * Shows the circuits, minutes and rounded calories of one TimePeriodWorkoutRecordItem, with zeros
 * when the item is null.
 */
package com.calnozo.fit.adapter.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.calnozo.fit.entity.model.TimePeriodWorkoutRecordItem;
import com.calnozo.fit.utils.DateUtils;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

public class TimeUnitSummaryViewHolder extends BaseViewHolder<TimePeriodWorkoutRecordItem> {
    private TextView circuitsText;
    private TextView minutesText;
    private TextView calorieText;

    public TimeUnitSummaryViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_workout_record_list_time_unit_summary);
    }

    @Override
    protected void initViews() {
        circuitsText = (TextView) findView(R.id.tv_circuits);
        minutesText = (TextView) findView(R.id.tv_minutes);
        calorieText = (TextView) findView(R.id.tv_calorie);
    }

    @Override
    public void bindData(TimePeriodWorkoutRecordItem data, int position) {
        int circuits = data == null ? 0 : data.getCircuits();
        // The stored seconds are turned into whole minutes through DateUtils, as on the overall
        // card.
        int minutes = data == null ? 0 : DateUtils.secondsToMinutes(data.getTotalSeconds());
        float calorie = data == null ? 0 : data.getTotalCalorie();

        circuitsText.setText(String.valueOf(circuits));
        minutesText.setText(String.valueOf(minutes));
        // Rounds to the nearest calorie by adding 0.5 before truncating: 99.6 shows as 100 and
        // 99.4 as 99.
        calorieText.setText(String.valueOf((int) (calorie + 0.5F)));
    }
}
