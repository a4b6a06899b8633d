/*
 * Draws one row of a course-day timeline: a 1-based day title, a pair of state icons and connector
 * lines above and below. bindDays is the entry point, since bindData does nothing; it reads the
 * neighbouring day to decide the icons and line colors.
 */
package com.calnozo.fit.adapter.viewholder;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnozo.fit.entity.model.TrainingDay;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import java.util.List;

public class CourseDaysViewHolder extends BaseViewHolder<TrainingDay> {

  private TextView titleView;
  private ImageView leftStateView;
  private ImageView rightStateView;
  private View topLine;
  private View bottomLine;

  public CourseDaysViewHolder(ViewGroup parent) {
    super(parent, R.layout.course_days_card_view_layout);
  }

  @Override
  protected void initViews() {
    titleView = (TextView) findView(R.id.tv_card_title);
    leftStateView = (ImageView) findView(R.id.iv_left_state);
    rightStateView = (ImageView) findView(R.id.iv_right_state);
    topLine = findView(R.id.top_line);
    bottomLine = findView(R.id.bottom_line);
  }

  @Override
  @Deprecated
  public void bindData(TrainingDay trainingDay, int position) {

  }

  public void bindDays(List<TrainingDay> allDays, int position){
    // Positions past the end return before any view changes.
    if(position >= allDays.size() || position-1 >= allDays.size()){
      return;
    }
    titleView.setText(getContext().getString(R.string.course_progress_days, (position + 1)));

    int leftIconId = 0;
    int rightIconId = 0;
    // A finished day shows the finished pair; an unfinished day right after a finished one shows
    // the next pair; any other day shows the unfinished icon with an empty right image.
    if (allDays.get(position).isFinished()){
      leftIconId = R.drawable.ic_day_finished;
      rightIconId = R.drawable.ic_day_finished_right;
    } else if(position > 0 && allDays.get(position-1).isFinished()){
      leftIconId = R.drawable.ic_day_next;
      rightIconId = R.drawable.ic_day_next_right;
    } else {
      leftIconId = R.drawable.ic_day_unfinished;
      rightIconId = R.drawable.empty;
    }
    leftStateView.setImageResource(leftIconId);
    rightStateView.setImageResource(rightIconId);

    // The first row has no line above and the last none below.
    topLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    bottomLine.setVisibility(position == allDays.size()-1 ? View.GONE : View.VISIBLE);

    // The upper line reflects whether the previous day is finished and the lower one whether this
    // day is, so the two halves of each connector match.
    if (position > 0){
      int upColor = allDays.get(position - 1).isFinished() ? Color.parseColor("#0cdc86") : Color.parseColor("#e8e8e8");
      topLine.setBackgroundColor(upColor);
    }
    if (position < allDays.size() - 1){
      int downColor = allDays.get(position).isFinished() ? Color.parseColor("#0cdc86") : Color.parseColor("#e8e8e8");
      bottomLine.setBackgroundColor(downColor);
    }
  }

}
