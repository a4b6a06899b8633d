/*
 * Fills the all-time workout summary card from one OverallWorkoutRecordItem, showing zeros when
 * the item is null. Three counters get their numbers as plain text. Three sentences come from
 * string resources with a number formatted in. That number is then found again in the sentence and
 * styled with a shared colour, size and bold span.
 */
package com.calnozo.fit.adapter.viewholder;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnozo.fit.entity.model.OverallWorkoutRecordItem;
import com.calnozo.fit.utils.DateUtils;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

public class OverallSummaryViewHolder extends BaseViewHolder<OverallWorkoutRecordItem> {
    /**
     * These views are looked up once in initViews and rewritten on every bind.
     */
    private TextView totalDaysText;
    private TextView totalMinutesText;
    private TextView totalCalorieText;
    private TextView maxMinutesText;
    private TextView maxDaysText;
    private TextView walkDistanceText;

    public OverallSummaryViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_workout_record_list_overall_summary);
    }

    @Override
    protected void initViews() {
        totalDaysText = (TextView) findView(R.id.tv_total_days);
        totalMinutesText = (TextView) findView(R.id.tv_total_minutes);
        totalCalorieText = (TextView) findView(R.id.tv_total_calorie);
        maxMinutesText = (TextView) findView(R.id.tv_max_minutes_a_day);
        maxDaysText = (TextView) findView(R.id.tv_max_days_consistent);
        walkDistanceText = (TextView) findView(R.id.tv_equate_miles_walk);
    }

    @Override
    public void bindData(OverallWorkoutRecordItem data, int position) {
        // Each value falls back to 0 when there is no item, so an empty record still draws a full
        // card.
        int days = data == null ? 0 : data.getTotalDays();
        // Stored totals are in seconds and are turned into whole minutes through DateUtils.
        int minutes = data == null ? 0 : DateUtils.secondsToMinutes(data.getTotalSeconds());
        // Adding 0.5 before the int cast rounds non-negative values to the nearest whole number:
        // 12.5 gives 13 and 12.4 gives 12.
        int calorie = data == null ? 0 : (int) (data.getTotalCalorie() + 0.5F);
        int maxMinutesADay = data == null ? 0 : DateUtils.secondsToMinutes(data.getMaxSecondsOneDay());
        int maxDaysConsistent = data == null ? 0 : data.getMaxConsistentDays();
        // The cast applies before the division, so the calorie total is truncated first and then
        // divided by 15 with integer division: 200.9 becomes 200, then 13.
        int walkMiles = data == null ? 0 : (int) (data.getTotalCalorie()) / 15;

        totalDaysText.setText(String.valueOf(days));
        totalMinutesText.setText(String.valueOf(minutes));
        totalCalorieText.setText(String.valueOf(calorie));

        // highlight spans shared by all three texts
        ForegroundColorSpan highlightColor = new ForegroundColorSpan(Color.parseColor("#11dd97"));
        // The true flag makes 18 density-independent pixels rather than raw pixels.
        AbsoluteSizeSpan highlightSize = new AbsoluteSizeSpan(18, true);
        StyleSpan highlightStyle = new StyleSpan(Typeface.BOLD);

        // max minutes a day
        String maxMinutesADayStr = String.valueOf(maxMinutesADay);
        SpannableString strMaxMinutesInSpannable = new SpannableString(
                getContext().getString(R.string.workout_record_max_minutes_a_day, maxMinutesADayStr));
        // Locates the number inside the formatted sentence by searching for its digits. The first
        // occurrence is the one that gets styled.
        int maxMinutesStart = strMaxMinutesInSpannable.toString().indexOf(maxMinutesADayStr);
        // EXCLUSIVE_EXCLUSIVE stops the span from growing when text is inserted at its edges; e.g.
        // if "42" starts at index 10, characters 10 to 12 are styled.
        strMaxMinutesInSpannable.setSpan(highlightColor, maxMinutesStart, maxMinutesStart + maxMinutesADayStr.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        strMaxMinutesInSpannable.setSpan(highlightSize, maxMinutesStart, maxMinutesStart + maxMinutesADayStr.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        strMaxMinutesInSpannable.setSpan(highlightStyle, maxMinutesStart, maxMinutesStart + maxMinutesADayStr.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        maxMinutesText.setText(strMaxMinutesInSpannable);

        // max days consistent
        String maxDaysStr = String.valueOf(maxDaysConsistent);
        SpannableString strMaxDaysInSpannable = new SpannableString(
                getContext().getString(R.string.workout_record_max_days_consistent, maxDaysStr));
        // Same search and the same three spans, applied to the longest-streak count.
        int maxDaysStart = strMaxDaysInSpannable.toString().indexOf(maxDaysStr);
        strMaxDaysInSpannable.setSpan(highlightColor, maxDaysStart, maxDaysStart + maxDaysStr.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        strMaxDaysInSpannable.setSpan(highlightSize, maxDaysStart, maxDaysStart + maxDaysStr.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        strMaxDaysInSpannable.setSpan(highlightStyle, maxDaysStart, maxDaysStart + maxDaysStr.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        maxDaysText.setText(strMaxDaysInSpannable);

        // walk miles
        String walkMilesStr = String.valueOf(walkMiles);
        SpannableString strWalkMilesInSpannable = new SpannableString(
                getContext().getString(R.string.workout_record_equal_walk, walkMilesStr));
        // Same search and the same three spans, applied to the derived walking figure.
        int walkMilesStart = strWalkMilesInSpannable.toString().indexOf(walkMilesStr);
        strWalkMilesInSpannable.setSpan(highlightColor, walkMilesStart, walkMilesStart + walkMilesStr.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        strWalkMilesInSpannable.setSpan(highlightSize, walkMilesStart, walkMilesStart + walkMilesStr.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        strWalkMilesInSpannable.setSpan(highlightStyle, walkMilesStart, walkMilesStart + walkMilesStr.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        walkDistanceText.setText(strWalkMilesInSpannable);
    }
}
