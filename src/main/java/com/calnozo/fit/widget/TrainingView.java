/*
 * Binds one training step to its child views. showTraining fills the texts from a TrainingData,
 * hands the data's timer to the countdown view and starts the video. The countdown view calls back
 * onPrepare, onTick and onFinish: onTick updates the repetition count and onFinish ends the step.
 * A tap on the countdown also ends the step, and the close icon forwards to the data's close
 * listener. showTraining must come before any timer callback, because onPrepare reads trainingData
 * without a null check.
 */
package com.calnozo.fit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnozo.fit.engine.tts.TtsManager;
import com.calnozo.fit.entity.listener.OnNoDoubleClickListener;
import com.calnozo.fit.entity.model.Action;
import com.calnozo.fit.entity.model.uimodel.TrainingData;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

/**
 * 训练组件：显示当前动作。The action's timer drives the countdown ring; a counted action also
 * shows how many repetitions are done. The complete listener is called when the timer finishes
 * or the action is skipped.
 */
public class TrainingView extends RelativeLayout implements TimeCountDownView.CountDownListener {

    public interface OnTrainCompleteListener {
        void onTrainComplete();
    }

    private VideoPlayerView videoPlayer;
    private TextView actionNameText;
    private TextView actionIndexText;
    private TextView actionCountText;
    private TextView repsText;
    private TimeCountDownView countDownView;

    /**
     * Set by showTraining and replaced on the next call. The callbacks read the current action
     * from it.
     */
    private TrainingData trainingData;
    // Repetitions of the current counted action; 0 for a timed action.
    private int totalReps;

    public TrainingView(Context context) {
        this(context, null);
    }

    public TrainingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View v = LayoutInflater.from(context).inflate(R.layout.training_view_layout, this);
        videoPlayer = v.findViewById(R.id.video_player);
        actionNameText = v.findViewById(R.id.tv_action_name);
        actionIndexText = v.findViewById(R.id.tv_action_index_1);
        actionCountText = v.findViewById(R.id.tv_action_index_2);
        repsText = v.findViewById(R.id.tv_action_reps);
        countDownView = v.findViewById(R.id.time_count_down_view);
        countDownView.setTimeCountDownCallback(this);
        // A tap on the countdown ends the action early, through the same path as the timer
        // finishing.
        countDownView.setOnNoDoubleClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                endTraining();
            }
        });
        v.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both checks cover taps before showTraining has run or when no close listener is
                // set.
                if (trainingData != null && trainingData.getOnCloseListener() != null) {
                    trainingData.getOnCloseListener().onClose();
                }
            }
        });
    }

    /**
     * Shows the data's current action and binds its timer; the host starts the timer.
     */
    public void showTraining(TrainingData trainingData) {
        this.trainingData = trainingData;
        Action action = trainingData.getCurrentAction();
        actionNameText.setText(action.getLocalName());
        // The index in the data is zero-based. For example, the first of 12 actions shows "1" and
        // "/12".
        actionIndexText.setText(String.valueOf(trainingData.getActionIndex() + 1));
        actionCountText.setText("/" + trainingData.getTotalActionCount());

        // Action type 0 counts by time; any other type counts repetitions, as on the rest screen.
        totalReps = action.getActionType() == 0 ? 0 : action.getReps();
        repsText.setVisibility(totalReps > 0 ? VISIBLE : GONE);
        // The count starts at 0 each time an action is shown. The text is set even when the view
        // is hidden.
        repsText.setText("0/" + totalReps);

        countDownView.bindCountDown(trainingData.getMillisecondsTimer());
        // The add-time control is hidden after binding, so it stays hidden during training.
        countDownView.setAddTimeVisible(false);

        // A null file path leaves only the preview showing, so an action without a downloaded
        // video still renders.
        videoPlayer.setVideo(action.getActionVideoFilePath(), action.getPreviewUrl());
        videoPlayer.play();
    }

    public void pause() {
        // Timer and video pause together, so the repetition count and the video stay in step.
        countDownView.pauseTimer();
        videoPlayer.pause();
    }

    public void resume() {
        countDownView.resumeTimer();
        videoPlayer.play();
    }

    /**
     * The timer has started: the action's words are spoken.
     */
    @Override
    public void onPrepare() {
        Action action = trainingData.getCurrentAction();
        TtsManager.getInstance().speakLocalized(action.getSpeechWords(), action.getEnglishSpeechWords());
    }

    @Override
    public void onTick(long duration, long remainDuration) {
        // The repetitions are spread evenly over the action's time, e.g. 10 reps in 30 s give
        // 4 done after 12 s.
        if (totalReps > 0 && duration > 0) {
            // Long arithmetic floors the count and avoids int overflow. For example, 10 reps over
            // 30000 ms show 9 until the final 3000 ms have passed.
            repsText.setText((duration - remainDuration) * totalReps / duration + "/" + totalReps);
        }
    }

    @Override
    public void onFinish() {
        endTraining();
    }

    /**
     * Unbinds the timer and stops the video, then tells the host the action is over.
     */
    private void endTraining() {
        // Teardown happens before the callback, so the host can show the next action from inside
        // onTrainComplete.
        countDownView.unbindCountDown();
        videoPlayer.stop();
        if (trainingData != null && trainingData.getOnTrainCompleteListener() != null) {
            trainingData.getOnTrainCompleteListener().onTrainComplete();
        }
    }
}
