/*
 * Shows one opinion as a check box with a label whose checked state is stored in FeedbackQuestions
 * under its position. Tapping the label toggles the box, and every change of the box, from either
 * tap, updates FeedbackQuestions and then tells the optional listener.
 */
package com.calnozo.fit.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calnozo.fit.engine.feedback.FeedbackQuestions;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

public class OpinionViewHolder extends BaseViewHolder<String> implements View.OnClickListener {

  private CheckBox checkBox;
  private TextView nameView;


  /**
   * Set through setListener, so it may be null until then or for good.
   */
  private FeedbackQuestionViewHolder.OnFeedbackItemClickListener listener;

  public OpinionViewHolder(ViewGroup parent) {
    super(parent, R.layout.dialog_opinion_item_view_layout);
  }

  public void setListener(FeedbackQuestionViewHolder.OnFeedbackItemClickListener listener) {
    this.listener = listener;
  }

  @Override
  protected void initViews() {
    checkBox = (CheckBox) findView(R.id.checkbox);
    nameView = (TextView) findView(R.id.tv_item_name);
  }

  @Override
  public void bindData(final String item, final int position) {
    nameView.setText(item);
    nameView.setOnClickListener(this);

    // The box shows this position's state; the old listener is cleared first, so that a recycled
    // box does not write it back to the position it showed before.
    checkBox.setOnCheckedChangeListener(null);
    checkBox.setChecked(FeedbackQuestions.isChecked(position));
    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if(isChecked){
          FeedbackQuestions.checkItem(position);
        } else {
          FeedbackQuestions.uncheckItem(position);
        }

        // Called after FeedbackQuestions is updated.
        if(listener != null){
          listener.onItemClick(compoundButton, position);
        }

      }
    });
  }


  @Override
  public void onClick(View view) {
    // Only the label is registered with this listener.
    switch (view.getId()) {
      case R.id.tv_item_name:
        // setChecked fires the change listener, so a label tap follows the same path as a tap on
        // the box.
        checkBox.setChecked(!checkBox.isChecked());
        break;
    }
  }
}
