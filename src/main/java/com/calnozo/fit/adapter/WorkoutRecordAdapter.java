/*
 * Feeds a horizontally scrolled RecyclerView with one workout bar per day, week or month, from the
 * earliest known start up to today, framed by a spacer item at each end. The constructor finds the
 * start, trims start and today to midnight (and to Sunday in week mode) and counts the periods.
 * Each bind hands a bar holder its period index and the shared tempCalendar reset to the start,
 * and the holder derives its own key, label and height. Taps center a bar with a smooth scroll and
 * move the one selected style to it. Binding reapplies that style by position, because holders are
 * recycled.
 */
package com.calnozo.fit.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.calnozo.fit.adapter.viewholder.BarChartSpaceViewHolder;
import com.calnozo.fit.adapter.viewholder.DayBarChartViewHolder;
import com.calnozo.fit.adapter.viewholder.MonthBarChartViewHolder;
import com.calnozo.fit.adapter.viewholder.WeekBarChartViewHolder;
import com.calnozo.fit.adapter.viewholder.WorkoutRecordViewHolder;
import com.calnozo.fit.engine.userstate.UserStateManager;
import com.calnozo.fit.entity.model.TimePeriodRecordSetItem;
import com.calnozo.fit.entity.model.TimePeriodWorkoutRecordItem;
import com.calnozo.fit.entity.model.WorkoutRecord;
import com.calnozo.fit.utils.ListUtils;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import java.util.Calendar;
import java.util.List;

public class WorkoutRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
    View.OnClickListener {

  // Time period modes passed to the constructor
  private static final int WORKOUT_VIEW_MODE_DAY = 1;
  private static final int WORKOUT_VIEW_MODE_WEEK = 2;
  private static final int WORKOUT_VIEW_MODE_MONTH = 3;

  // Item view types; the first and last items are spacers
  private static final int ITEM_TYPE_SPACE = 1;
  private static final int ITEM_TYPE_DAY = 2;
  private static final int ITEM_TYPE_WEEK = 3;
  private static final int ITEM_TYPE_MONTH = 4;

  private Calendar startCalendar;
  private Calendar todayCalendar;
  /**
   * One Calendar reused by every bind; it is reset to the start before each holder shifts it, so
   * no bind depends on what an earlier one left in it.
   */
  private Calendar tempCalendar;

  private SparseArray<TimePeriodWorkoutRecordItem> workoutRecordMap;
  /**
   * Scales all bar heights; stays 0 when there is no start, so every bar gets the minimum height.
   */
  private int maxSecondsOneTimePeriod = 0;

  private Resources resources;
  private String[] monthNames;

  private int maxBarHeight;
  private int minBarHeight;

  private int selectedTextColor;
  private int unselectedTextColor;
  private Typeface boldTypeface;
  private Typeface normalTypeface;

  /**
   * Lets a recycled holder be restyled when it is bound at the selected position; NO_POSITION
   * means none.
   */
  private int selectedPosition = RecyclerView.NO_POSITION;

  /**
   * Holder now showing the selected style, or null.
   */
  private WorkoutRecordViewHolder selectedHolder;

  private RecyclerView recyclerView;

  private int viewMode;
  private int periodCount;
  /**
   * Set when a tap starts a smooth scroll; this class never clears it, so setScrolling(false) is
   * needed once the scroll ends or later taps stay ignored.
   */
  private boolean scrolling = false;

  private OnRecordSelectListener listener;

  public WorkoutRecordAdapter(Context context, RecyclerView recyclerView,
      TimePeriodRecordSetItem timePeriodRecordSetItem, int viewMode) {
    resources = context.getResources();

    maxBarHeight = resources.getDimensionPixelSize(R.dimen.workout_record_bar_max_height);
    minBarHeight = resources.getDimensionPixelOffset(R.dimen.workout_record_bar_min_height);

    selectedTextColor = resources.getColor(R.color.workout_record_selected_text_color);
    unselectedTextColor = resources.getColor(R.color.workout_record_unselected_text_color);
    boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD);
    normalTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);

    this.recyclerView = recyclerView;
    workoutRecordMap =
        timePeriodRecordSetItem == null ? null : timePeriodRecordSetItem.getWorkoutRecordMap();
    this.viewMode = viewMode;

    todayCalendar = Calendar.getInstance();

    // Called before todayCalendar is trimmed, so a start later than this moment counts as no
    // start.
    startCalendar = findStartTime(workoutRecordMap, todayCalendar);

    tempCalendar = Calendar.getInstance();

    if (startCalendar != null) {
      clearTimeOfDay(startCalendar);
    }
    clearTimeOfDay(todayCalendar);

    // Sunday alignment makes the gap a whole number of weeks; month mode needs none because
    // countMonths reads only year and month.
    if (this.viewMode == WORKOUT_VIEW_MODE_WEEK) {
      if (startCalendar != null) {
        setToWeekStart(startCalendar);
      }
      setToWeekStart(todayCalendar);
    }

    // With no start there is one bar, for today.
    if (startCalendar == null) {
      periodCount = 1;
    } else {
      periodCount = countUnits(this.viewMode, startCalendar, todayCalendar);

      maxSecondsOneTimePeriod =
          timePeriodRecordSetItem == null ? 0
              : timePeriodRecordSetItem.getMaxSecondsOneTimePeriod();
    }
  }

  /**
   * Takes the earlier of the stored recording start (used only when positive) and the first
   * timeline entry of valueAt(0), the lowest key since SparseArray keeps keys sorted. For example,
   * a stored start of 0 and a first entry at time T gives T. Returns null when neither exists or
   * the result is after todayCalendar.
   */
  private Calendar findStartTime(SparseArray<TimePeriodWorkoutRecordItem> workoutRecordMap,
      Calendar todayCalendar) {
    Calendar startTime = Calendar.getInstance();

    long startInMillis = UserStateManager.getInstance().getRecordingStartTime();
    if (workoutRecordMap != null && workoutRecordMap.size() > 0 && !ListUtils.isEmpty(
        workoutRecordMap.valueAt(0).getTimeLineList())) {
      List<WorkoutRecord> timeLineList = workoutRecordMap.valueAt(0).getTimeLineList();
      long startRecord = timeLineList.get(0).getTime();
      if (startInMillis > 0 && startInMillis < startRecord) {
        startTime.setTimeInMillis(startInMillis);
      } else {
        startTime.setTimeInMillis(startRecord);
      }
    } else {
      if (startInMillis > 0) {
        startTime.setTimeInMillis(startInMillis);
      } else {
        startTime = null;
      }
    }
    return startTime == null ? null : (startTime.after(todayCalendar) ? null : startTime);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    RecyclerView.ViewHolder holder = null;
    // Every bar holder gets the same scale and the same selected and unselected styles.
    switch (viewType) {
      case ITEM_TYPE_DAY:
        holder =
            new DayBarChartViewHolder(parent,
                maxSecondsOneTimePeriod, minBarHeight, maxBarHeight,
                selectedTextColor, unselectedTextColor, boldTypeface, normalTypeface);
        break;

      case ITEM_TYPE_WEEK:
        holder =
            new WeekBarChartViewHolder(parent,
                maxSecondsOneTimePeriod, minBarHeight, maxBarHeight,
                selectedTextColor, unselectedTextColor, boldTypeface, normalTypeface);
        break;

      case ITEM_TYPE_SPACE:
        holder = new BarChartSpaceViewHolder(parent, recyclerView, this.viewMode);
        break;

      // Any type other than day, week or space builds a month bar, with month names loaded once
      // and shared.
      default:
        if (monthNames == null) {
          monthNames = resources.getStringArray(R.array.months);
        }
        holder = new MonthBarChartViewHolder(parent, maxSecondsOneTimePeriod, minBarHeight,
            maxBarHeight,
            selectedTextColor, unselectedTextColor, boldTypeface, normalTypeface, monthNames);
        break;
    }
    // Only bars route taps to onClick.
    if (viewType != ITEM_TYPE_SPACE) {
      holder.itemView.setOnClickListener(this);
    }

    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder.getItemViewType() == ITEM_TYPE_SPACE) {
      ((BarChartSpaceViewHolder) holder).bindData(null, position);
    } else {
      WorkoutRecordViewHolder workoutRecordViewHolder = (WorkoutRecordViewHolder) holder;
      // Selection follows the position rather than the holder, so a recycled holder is restyled
      // either way.
      if (position == selectedPosition) {
        setSelectedHolder(workoutRecordViewHolder);
      } else {
        unselectHolder(workoutRecordViewHolder);
      }

      // The bar index is position - 1 because position 0 is the leading spacer; with no start the
      // date is today, matching the single bar.
      tempCalendar
          .setTimeInMillis(startCalendar != null ? startCalendar.getTimeInMillis()
              : todayCalendar.getTimeInMillis());
      workoutRecordViewHolder.bindWithDate(workoutRecordMap, position - 1, tempCalendar);
    }
  }

  public void setSelectedPosition(int selectedPosition) {
    this.selectedPosition = selectedPosition;
  }

  public boolean isScrolling() {
    return scrolling;
  }

  public void setScrolling(boolean scrolling) {
    this.scrolling = scrolling;
  }

  /**
   * Moves the selected style from the previous holder to the holder of itemView and records its
   * adapter position; null or spacer views change nothing.
   */
  public void selectItemView(View itemView) {
    if (itemView != null) {
      RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(itemView);
      if (viewHolder instanceof WorkoutRecordViewHolder) {
        if (selectedHolder != null) {
          unselectHolder(selectedHolder);
        }

        selectedPosition = viewHolder.getAdapterPosition();
        setSelectedHolder((WorkoutRecordViewHolder) viewHolder);
      }
    }
  }

  private void setSelectedHolder(WorkoutRecordViewHolder holder) {
    if (holder != null) {
      holder.applySelectedStyle();
    }
    selectedHolder = holder;
  }

  private void unselectHolder(WorkoutRecordViewHolder holder) {
    if (holder != null) {
      holder.applyUnselectedStyle();
    }
    // Only the holder that is selected clears the reference, so unselecting another one keeps the
    // selection.
    if (selectedHolder == holder) {
      selectedHolder = null;
    }
  }

  /**
   * Finds the bar holding itemView, which may be the bar or a view inside it, and looks up its
   * period with the key computed on its last bind; null when there is no such bar, no map or no
   * record for that period.
   */
  public TimePeriodWorkoutRecordItem getRecordByView(View itemView) {
    if (itemView != null && workoutRecordMap != null) {
      RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(itemView);
      if (holder instanceof WorkoutRecordViewHolder) {
        return workoutRecordMap.get(((WorkoutRecordViewHolder) holder).getCurrentKey());
      }
    }
    return null;
  }

  @Override
  public int getItemViewType(int position) {
    // For example with periodCount 3, positions 0 and 4 are spacers and 1 to 3 are bars.
    if (position == 0 || position == getItemCount() - 1) {
      return ITEM_TYPE_SPACE;
    }

    switch (viewMode) {
      case WORKOUT_VIEW_MODE_DAY:
        return ITEM_TYPE_DAY;

      case WORKOUT_VIEW_MODE_WEEK:
        return ITEM_TYPE_WEEK;

      default:
        return ITEM_TYPE_MONTH;
    }
  }

  @Override
  public int getItemCount() {
    return 1 + periodCount + 1;
  }

  @Override
  public void onClick(View view) {
    if (scrolling) {
      return;
    }

    // Offset of the bar's center from the list's center: left 300, width 100 and a list 600 wide
    // give 350 - 300 = 50, scrolling 50 px to center it.
    int distance =
        (view.getLeft() + view.getWidth() / 2) - recyclerView.getWidth() / 2;
    // An already centered bar is ignored, with no selection change and no listener call.
    if (distance != 0) {
      scrolling = true;
      recyclerView.smoothScrollBy(distance, 0);

      selectItemView(view);

      if (listener != null) {
        listener.onRecordSelected(view);
      }
    }
  }

  public boolean isBarItem(int position) {
    return getItemViewType(position) != ITEM_TYPE_SPACE;
  }

  private void clearTimeOfDay(Calendar calendar) {
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
  }

  /**
   * Moves back to Sunday, value 1 of DAY_OF_WEEK; Wednesday (4) adds 1 - 4 = -3 days.
   */
  private void setToWeekStart(Calendar calendar) {
    int day = calendar.get(Calendar.DAY_OF_WEEK);
    if (day > 1) {
      calendar.add(Calendar.DAY_OF_WEEK, 1 - day);
    }
  }

  private int countUnits(int viewMode, Calendar startCalendar, Calendar todayCalendar) {
    switch (viewMode) {
      case WORKOUT_VIEW_MODE_DAY:
        return countDays(startCalendar, todayCalendar);
      case WORKOUT_VIEW_MODE_WEEK:
        return countWeeks(startCalendar, todayCalendar);
      case WORKOUT_VIEW_MODE_MONTH:
        return countMonths(startCalendar, todayCalendar);
      // An unknown mode yields only the two spacers.
      default:
        return 0;
    }
  }

  /**
   * Whole days between two midnights plus one. The same day gives 1, and three days apart gives 4.
   * Rounding absorbs the hour a daylight-saving change adds or removes.
   */
  private int countDays(Calendar startCalendar, Calendar todayCalendar) {
    final int MILLISECONDS_OF_DAY = 1000 * 60 * 60 * 24;
    long startMillis = startCalendar.getTimeInMillis();
    long todayMillis = todayCalendar.getTimeInMillis();
    long days = Math.round((todayMillis - startMillis) / (double) MILLISECONDS_OF_DAY);
    return (int) days + 1;
  }

  /**
   * Both ends are Sundays at midnight, so rounding removes any daylight-saving hour; three weeks
   * apart gives 3 + 1 = 4 bars.
   */
  private int countWeeks(Calendar startCalendar, Calendar todayCalendar) {
    final int MILLISECONDS_OF_WEEK = 1000 * 60 * 60 * 24 * 7;
    long startMillis = startCalendar.getTimeInMillis();
    long todayMillis = todayCalendar.getTimeInMillis();
    long weeks = Math.round((todayMillis - startMillis) / (double) MILLISECONDS_OF_WEEK);
    return (int) weeks + 1;
  }

  /**
   * Inclusive count from year and month alone; MONTH is zero-based, so month 10 to month 1 of the
   * next year gives 12 + (1 - 10) + 1 = 4.
   */
  private int countMonths(Calendar startCalendar, Calendar todayCalendar) {
    int startY = startCalendar.get(Calendar.YEAR);
    int endY = todayCalendar.get(Calendar.YEAR);
    int startM = startCalendar.get(Calendar.MONTH);
    int endM = todayCalendar.get(Calendar.MONTH);
    return (endY - startY) * 12 + (endM - startM) + 1;
  }

  public void setOnSelectListener(OnRecordSelectListener listener) {
    this.listener = listener;
  }

  /**
   * Told after a tap has started centering a bar and selected it.
   */
  public interface OnRecordSelectListener {

    void onRecordSelected(View itemView);
  }

}
