/*
 * Shows one feedback question as a toggle label whose checked state lives in FeedbackQuestions
 * under its position and is mirrored in the label's tag. Each tap flips the tag, updates
 * FeedbackQuestions and the label's background and text color, then tells the optional listener.
 */
package com.calnozo.fit.adapter.viewholder;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnozo.fit.engine.feedback.FeedbackQuestions;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

public class FeedbackQuestionViewHolder extends BaseViewHolder<String> {

  private TextView nameView;
  private OnFeedbackItemClickListener listener;

  public FeedbackQuestionViewHolder(ViewGroup parent, OnFeedbackItemClickListener listener) {
    super(parent, R.layout.feedback_question_item_view);
    this.listener = listener;
  }

  @Override
  protected void initViews() {
    this.nameView = (TextView) findView(R.id.tv_item_name);
    // The tag holds this item's checked state. It starts false, is set from FeedbackQuestions on
    // every bind and is flipped on every tap.
    nameView.setTag(false);
  }

  @Override
  public void bindData(final String item, final int position) {
    nameView.setText(item);
    // A recycled holder takes the state and style of the position it now shows.
    boolean bound = FeedbackQuestions.isChecked(position);
    nameView.setTag(bound);
    nameView.setBackgroundResource(bound ? R.drawable.feedback_question_item_select_bg_shape
        : R.drawable.feedback_question_item_unselect_bg_shape);
    nameView.setTextColor(bound ? Color.WHITE : Color.parseColor("#afafaf"));
    // A new click listener replaces the old one on each bind, so the captured position is the one
    // now shown.
    nameView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The tag, kept in step with FeedbackQuestions by bind and by each tap, decides the
        // direction of the toggle.
        boolean checked = (Boolean) (nameView.getTag());
        if(!checked){
          FeedbackQuestions.checkItem(position);
          nameView.setBackgroundResource(R.drawable.feedback_question_item_select_bg_shape);
          nameView.setTextColor(Color.WHITE);
        } else {
          FeedbackQuestions.uncheckItem(position);
          nameView.setBackgroundResource(R.drawable.feedback_question_item_unselect_bg_shape);
          nameView.setTextColor(Color.parseColor("#afafaf"));
        }
        nameView.setTag(!checked);
        // The listener runs after the state is updated, so it sees the new checked state.
        if(listener != null){
          listener.onItemClick(view, position);
        }
      }
    });
  }

  public interface OnFeedbackItemClickListener {

    void onItemClick(View itemView, int position);

  }

}
