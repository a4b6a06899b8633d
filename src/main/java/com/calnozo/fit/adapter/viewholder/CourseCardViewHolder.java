/*
 * Shows a course card (Glide-loaded banner, title, level, minutes) and tags its item view with the
 * course's default name. A scroll listener registered on the view tree posts a TextValueHolder
 * carrying that tag on the EventBus whenever a scroll change leaves the card fully inside its
 * parent's visible area, so the same card can post again on later scrolls. A tap opens the course
 * detail screen for the course from the last bind and uploads a course-click statistic.
 */
package com.calnozo.fit.adapter.viewholder;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnozo.fit.activity.CourseDetailActivity;
import com.calnozo.fit.engine.StatisticsTracker;
import com.calnozo.fit.entity.constants.StatisticOperateCode;
import com.calnozo.fit.entity.c.TextValueHolder;
import com.calnozo.fit.entity.model.Course;
import com.calnozo.fit.entity.model.card.CourseCard;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import org.greenrobot.eventbus.EventBus;

public class CourseCardViewHolder extends BaseViewHolder<CourseCard> implements
    View.OnClickListener {

  private ImageView coverView;
  private TextView titleView;
  private TextView levelView;
  private TextView timeView;
  /**
   * Kept so the scroll listener can measure the parent's visible area.
   */
  private ViewGroup parent;

  /**
   * Course from the last bind, read by onClick.
   */
  private Course course;

  public CourseCardViewHolder(ViewGroup parent) {
    super(parent, R.layout.course_card_view_layout);
    this.parent = parent;
  }

  @Override
  protected void initViews() {
    itemView.setOnClickListener(this);
    coverView = (ImageView) findView(R.id.iv_course_bg);
    titleView = (TextView) findView(R.id.tv_course_title);
    levelView = (TextView) findView(R.id.tv_level);
    timeView = (TextView) findView(R.id.tv_time);
    // Added once per holder. The listener reads the tag at scroll time instead of capturing the
    // course, so a rebound holder reports its current course.
    itemView.getViewTreeObserver().addOnScrollChangedListener(
        new ViewTreeObserver.OnScrollChangedListener() {
          @Override
          public void onScrollChanged() {
            String itemTag = (String) (CourseCardViewHolder.this.itemView.getTag());
            // Top is relative to the parent; for example top 100 and height 300 post in a 500 px
            // visible area, since 400 < 500.
            int top = CourseCardViewHolder.this.itemView.getTop();
            int viewHeight = CourseCardViewHolder.this.itemView.getHeight();
            Rect visibleRect = new Rect();
            CourseCardViewHolder.this.parent.getLocalVisibleRect(visibleRect);
            // Post an event once the card is fully visible inside the parent
            if (top >= 0 && top + viewHeight < visibleRect.height()) {
              TextValueHolder textValueHolder = new TextValueHolder();
              textValueHolder.setText(itemTag);
              textValueHolder.setCount(1);
              EventBus.getDefault().post(textValueHolder);
            }
          }
        });
  }

  @Override
  public void bindData(CourseCard courseCard, int position) {
    if (courseCard != null) {
      Course course = courseCard.getCourse();
      this.course = course;
      Glide.with(getContext())
          .load(course.getBannerUrl())
          .into(coverView);

      bindCourse(course);
      // The tag is what the scroll listener posts, so it is refreshed on every bind.
      itemView.setTag(course.getDefaultName());
    }
  }

  private void bindCourse(Course course) {
    titleView.setText(course.getLocalName());
    levelView.setText(course.getLevel());
    timeView.setText(getContext().getString(R.string.main_fragment_course_card_time,
        getMinutes(course)));
  }

  /**
   * Whole minutes from the total divided by 60, with at least 1 for any positive total: 45 gives
   * 1, 150 gives 2, and 0 or less gives 0.
   */
  private int getMinutes(Course course) {
    int totalTime = course.getTotalTimeInt();
    if (totalTime <= 0) {
      return 0;
    } else {
      int minutes = totalTime / 60;
      return minutes <= 0 ? 1 : minutes;
    }
  }

  @Override
  public void onClick(View view) {
    if (view == itemView) {
      CourseDetailActivity.start(getContext(), course);
      StatisticsTracker.getInstance()
          .newEvent(StatisticOperateCode.CLICK_COURSE)
          .setEntrance("1")
          .setName(course.getDefaultName())
          .upload();
    }
  }
}
