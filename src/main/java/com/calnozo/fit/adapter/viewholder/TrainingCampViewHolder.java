/*
 * Renders one training camp card and reports the card when it comes fully into view. Each bind
 * stores the camp for the click handler and loads its banner with Glide. It picks one of three
 * progress states from the started flag and the finished days, then puts the camp's default name
 * in the view tag. A scroll listener registered once in initViews reads that tag to post a
 * TextValueHolder event. A click opens TrainingCampActivity and uploads a click statistic.
 */
package com.calnozo.fit.adapter.viewholder;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnozo.fit.activity.TrainingCampActivity;
import com.calnozo.fit.engine.StatisticsTracker;
import com.calnozo.fit.entity.c.TextValueHolder;
import com.calnozo.fit.entity.constants.StatisticOperateCode;
import com.calnozo.fit.entity.model.TrainingCamp;
import com.calnozo.fit.entity.model.card.TrainingCampCard;

import org.greenrobot.eventbus.EventBus;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

public class TrainingCampViewHolder extends BaseViewHolder<TrainingCampCard> implements View.OnClickListener {
    private ImageView coverImage;
    private TextView titleText;
    private TextView calorieText;
    private TextView timeText;
    private View progressLayout;
    private View progressIcon;
    private TextView progressText;
    private ProgressBar progressBar;
    private ImageView finishedFlag;
    private View dividerLine;
    /**
     * The camp from the latest bind, used by onClick.
     */
    private TrainingCamp camp;
    /**
     * The parent list; its visible rectangle decides whether the card counts as fully shown.
     */
    private ViewGroup parentGroup;

    public TrainingCampViewHolder(ViewGroup parent) {
        super(parent, R.layout.view_holder_training_camp);
        parentGroup = parent;
    }

    @Override
    protected void initViews() {
        // The holder is its own click listener, and onClick checks that the source is the card.
        itemView.setOnClickListener(this);

        coverImage = (ImageView) findView(R.id.iv_course_bg);
        titleText = (TextView) findView(R.id.tv_course_title);
        calorieText = (TextView) findView(R.id.tv_cal);
        timeText = (TextView) findView(R.id.tv_time);

        progressLayout = findView(R.id.layout_progressbar);
        progressIcon = findView(R.id.iv_complete_progress);
        progressText = (TextView) findView(R.id.tv_complete_progress);
        progressBar = (ProgressBar) findView(R.id.progressbar);
        finishedFlag = (ImageView) findView(R.id.iv_finished_flag);
        dividerLine = findView(R.id.divider_line);
        // Added once per holder; it reads the tag that the last bind set.
        itemView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The default name of whichever camp was bound last; before any bind the tag is
                // null.
                String tag = (String) itemView.getTag();
                int top = itemView.getTop();
                int height = itemView.getHeight();
                Rect rect = new Rect();
                // Only the height of the parent's visible rectangle is used, compared with the
                // card's top and bottom inside the parent.
                parentGroup.getLocalVisibleRect(rect);
                // report the card once it is fully inside the parent's visible area
                if (top >= 0 && top + height < rect.height()) {
                    // An event is posted again on every scroll change while the card stays fully
                    // visible, so receivers can see repeats.
                    TextValueHolder textValueHolder = new TextValueHolder();
                    textValueHolder.setText(tag);
                    textValueHolder.setCount(2);
                    EventBus.getDefault().post(textValueHolder);
                }
            }
        });
    }

    @Override
    public void bindData(TrainingCampCard data, int position) {
        if (data == null) {
            return;
        }
        TrainingCamp trainingCamp = data.getTrainingCamp();
        camp = trainingCamp;
        // Glide loads the banner asynchronously into the cover image.
        Glide.with(getContext()).load(trainingCamp.getBannerUrl()).into(coverImage);

        // Only the card at adapter position 1 shows the divider.
        dividerLine.setVisibility(position == 1 ? View.VISIBLE : View.GONE);

        int calorie = trainingCamp.getCalorie();
        int totalTime = trainingCamp.getTotalTimeInt();
        int totalDays = trainingCamp.getDaysNum();
        int finishedDays = trainingCamp.getFinishedDays();
        // Not started shows no progress views. Started with fewer finished days than total shows
        // the bar and percentage. Otherwise the finished flag and 100 are shown.
        if (trainingCamp.isStarted()) {
            if (finishedDays < totalDays) {
                showInProgress(trainingCamp);
            } else {
                showFinished(trainingCamp);
            }
        } else {
            showNotStarted(trainingCamp);
        }
        titleText.setText(trainingCamp.getLocalName());
        // A per-day average; e.g. 900 over 30 days shows 30. A camp with 0 days shows the full
        // total instead of dividing by zero.
        calorieText.setText(getContext().getString(R.string.main_fragment_course_card_cal, totalDays == 0 ? calorie : (calorie / totalDays)));
        // Two integer divisions: a total of 54000 over 30 days gives 900, then 30. With 0 days
        // only the first division applies.
        timeText.setText(getContext().getString(R.string.main_fragment_course_card_time, totalDays == 0 ? (totalTime / 60) : (totalTime / 60 / totalDays)));
        // Set at the end of the bind so the scroll listener reports the camp now on screen.
        itemView.setTag(trainingCamp.getDefaultName());
    }

    /**
     * UI for not started training camp
     */
    private void showNotStarted(TrainingCamp camp) {
        // Each state sets every indicator it relies on, because a recycled card may still show the
        // previous camp's state.
        progressLayout.setVisibility(View.GONE);
        progressIcon.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        finishedFlag.setVisibility(View.GONE);
    }

    /**
     * UI for in progress training camp
     */
    private void showInProgress(TrainingCamp camp) {
        progressLayout.setVisibility(View.VISIBLE);
        int percentage = computeProgress(camp);
        progressBar.setProgress(percentage);
        progressIcon.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        progressText.setText(getContext().getString(R.string.main_fragment_course_card_complete_progress, percentage));
        finishedFlag.setVisibility(View.GONE);
    }

    private int computeProgress(TrainingCamp camp) {
        int total = camp.getDaysNum();
        int done = camp.getFinishedDays();
        // Zero total days, or finished days at or above the total, both count as 100. Otherwise
        // the result is an integer percent, e.g. 7 of 30 gives 23.
        return total == 0 || total <= done ? 100 : (done * 100 / total);
    }

    /**
     * UI for finished training camp.
     */
    private void showFinished(TrainingCamp camp) {
        progressLayout.setVisibility(View.GONE);
        progressIcon.setVisibility(View.GONE);
        finishedFlag.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        // The finished state always shows a fixed 100 rather than calling computeProgress.
        progressText.setText(getContext().getString(R.string.main_fragment_course_card_complete_progress, 100));
    }

    @Override
    public void onClick(View v) {
        if (v == itemView) {
            // The card's context is cast to Activity, so the list must be hosted in one.
            TrainingCampActivity.start((Activity) getContext(), 1, camp);
            StatisticsTracker.getInstance()
                    .newEvent(StatisticOperateCode.CLICK_COURSE)
                    .setEntrance("2")
                    .setName(camp.getDefaultName())
                    .upload();
        }
    }
}
