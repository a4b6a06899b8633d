/*
 * Base for one bar of the workout record chart: subclasses decide how a period index shifts the
 * start date, which map key that date gives and how the period is labelled. This class turns the
 * key's record into a minute count and a bar height. The adapter calls bindWithDate, which stores
 * the date and then runs bindData; bindData alone does nothing until a date has been given. The
 * adapter also switches the selected and unselected styles through the two apply methods.
 */
package com.calnozo.fit.adapter.viewholder;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnozo.fit.entity.model.TimePeriodWorkoutRecordItem;
import com.calnozo.fit.utils.DateUtils;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import java.util.Calendar;

public abstract class WorkoutRecordViewHolder extends
    BaseViewHolder<SparseArray<TimePeriodWorkoutRecordItem>> {

  /**
   * Largest period in whole minutes; 0 keeps every bar at minHeight.
   */
  private int maxMinutes;
  private int maxHeight;
  private int minHeight;

  private int selectedColor;
  private int unselectedColor;
  private Typeface selectedTypeface;
  private Typeface unselectedTypeface;

  protected TextView timeView;
  private TextView minuteCountView;
  private View barView;

  private Calendar date;
  /**
   * Key of the period last bound, which the adapter uses to find the record behind a tapped bar; 0
   * before the first bind.
   */
  private int currentKey;

  protected Resources resources;

  public WorkoutRecordViewHolder(ViewGroup parent, int layoutId, int maxSecondsOneTimePeriod,
      int minHeight, int maxHeight,
      int selectedTextColor, int unselectedTextColor, Typeface boldTypeface,
      Typeface normalTypeface) {
    super(parent, layoutId);
    resources = parent.getResources();

    selectedColor = selectedTextColor;
    unselectedColor = unselectedTextColor;
    selectedTypeface = boldTypeface;
    unselectedTypeface = normalTypeface;
    // Converted once, so every bind compares minutes with minutes.
    maxMinutes = DateUtils.secondsToMinutes(maxSecondsOneTimePeriod);
    this.minHeight = minHeight;
    this.maxHeight = maxHeight;
  }

  @Override
  protected void initViews() {
    minuteCountView = (TextView) findView(R.id.tv_minute_count);
    barView = findView(R.id.bar_view);
    timeView = (TextView) findView(R.id.tv_time);
  }

  public void bindWithDate(SparseArray<TimePeriodWorkoutRecordItem> data, int position,
      Calendar date) {
    // Keeps the caller's Calendar object itself, which bindData then shifts.
    this.date = date;
    bindData(data, position);
  }

  @Override
  public void bindData(SparseArray<TimePeriodWorkoutRecordItem> data, int position) {
    // The order matters: shift to this period, take the key from the shifted date, then label the
    // period.
    if (date != null) {
      shiftDate(date, position);
      currentKey = computeKey(date);
      showTimeLabel(date);

      ViewGroup.LayoutParams params = barView.getLayoutParams();
      TimePeriodWorkoutRecordItem recordItem;
      // No map or no record under this key counts as 0 minutes, shown as an empty label and the
      // minimum bar.
      int count =
          data == null || (recordItem = data.get(currentKey)) == null ? 0
              : DateUtils.secondsToMinutes(recordItem.getTotalSeconds());
      minuteCountView.setText(count > 0 ? String.valueOf(count) : "");
      if (count > 0 && maxMinutes > 0) {
        // Height is proportional to the largest period, but never below minHeight. For example, 15
        // of 60 minutes with maxHeight 200 px gives 50 px.
        params.height = Math.max(minHeight, (int) ((count * 1.0f / maxMinutes) * maxHeight));
      } else {
        params.height = minHeight;
      }
      barView.setLayoutParams(params);
    }
  }

  /**
   * Colors, typefaces and bar background are all switched together, so the two methods fully undo
   * each other.
   */
  public void applySelectedStyle() {
    minuteCountView.setTextColor(selectedColor);
    minuteCountView.setTypeface(selectedTypeface);
    timeView.setTextColor(selectedColor);
    timeView.setTypeface(selectedTypeface);
    barView.setBackgroundResource(R.drawable.shape_workout_record_bar_selected);
  }

  public void applyUnselectedStyle() {
    minuteCountView.setTextColor(unselectedColor);
    minuteCountView.setTypeface(unselectedTypeface);
    timeView.setTextColor(unselectedColor);
    timeView.setTypeface(unselectedTypeface);
    barView.setBackgroundResource(R.drawable.shape_workout_record_bar_unselected);
  }

  public int getCurrentKey() {
    return currentKey;
  }

  protected abstract int computeKey(Calendar cal);

  protected abstract void shiftDate(Calendar cal, int position);

  protected abstract void showTimeLabel(Calendar cal);

}
