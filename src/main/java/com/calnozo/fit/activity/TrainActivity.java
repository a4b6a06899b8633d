/*
 * Runs one workout as an alternation of rest and action screens over a list of actions. onCreate
 * takes the list either straight from the intent or, for a camp day, from ActionViewModel once its
 * LiveData first delivers; startTraining then resets ExerciseStatistics and shows the rest before
 * action 0. Each finished rest calls onRestFinished, which shows the action at actionIndex, and
 * each finished action calls onTrainComplete, which either rests before the next action or opens
 * TrainResultActivity and finishes. actionIndex and which of the two views is visible are the
 * shared state, and onPause and onResume send their calls to the visible view.
 */
package com.calnozo.fit.activity;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calnozo.fit.engine.ad.AdManager;
import com.calnozo.fit.engine.manager.AudioPlayer;
import com.calnozo.fit.engine.manager.ExerciseStatistics;
import com.calnozo.fit.engine.timer.MillisecondsTimer;
import com.calnozo.fit.entity.c.AdFinishEvent;
import com.calnozo.fit.entity.model.Action;
import com.calnozo.fit.entity.model.Course;
import com.calnozo.fit.entity.model.MainItem;
import com.calnozo.fit.entity.model.TrainingCamp;
import com.calnozo.fit.entity.model.TrainingDay;
import com.calnozo.fit.entity.model.uimodel.RestData;
import com.calnozo.fit.entity.model.uimodel.TrainingData;
import com.calnozo.fit.entity.preference.PreferenceHelper;
import com.calnozo.fit.entity.viewmodel.ActionViewModel;
import com.calnozo.fit.widget.RestView;
import com.calnozo.fit.widget.TrainingView;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a course's actions in order, each after a rest. The last action opens the result screen.
 */
public class TrainActivity extends BaseTrainActivity implements TrainingView.OnTrainCompleteListener, RestView.RestCallback {

    /**
     * Invoked from the close buttons of both screens; closeListener below is the single
     * implementation handed to RestView and TrainingView.
     */
    public interface OnCloseListener {
        void onClose();
    }

    /**
     * onCreate picks its branch by whether KEY_TRAINING_DAY is present, so each start method must
     * set only its own pair of keys.
     */
    private static final String KEY_COURSE = "key_course";
    private static final String KEY_ACTION = "key_action";
    private static final String KEY_TRAINING_CAMP = "key_training_camp";
    private static final String KEY_TRAINING_DAY = "key_training_day";

    private TrainingView trainingView;
    private RestView restView;

    /**
     * Both stay null when the activity was started with a course and action list; getTrainItem
     * then falls back to course, and TrainResultActivity receives a null day.
     */
    private TrainingCamp trainingCamp;
    private TrainingDay trainingDay;
    private Course course;
    /**
     * Null until startTraining runs. In the camp branch that waits for the LiveData, so showRest,
     * onRestFinished and onTrainComplete only work after the first delivery.
     */
    private List<Action> actions;
    /**
     * Position in actions of the current rest or action. Only showRest writes it; onRestFinished
     * and onTrainComplete read it to pick the action and the next step.
     */
    private int actionIndex;

    // The close buttons on the action and rest screens ask like the back key.
    private OnCloseListener closeListener = new OnCloseListener() {
        @Override
        public void onClose() {
            showExitConfirmDialog();
        }
    };

    /**
     * The list is copied into an ArrayList because putParcelableArrayListExtra takes one; the
     * session's result comes back to the caller under requestCode.
     */
    public static void start(Activity activity, int requestCode, Course course, List<Action> actions) {
        Intent intent = new Intent(activity, TrainActivity.class);
        intent.putExtra(KEY_COURSE, course);
        intent.putParcelableArrayListExtra(KEY_ACTION, new ArrayList<>(actions));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Trains the day's first course.
     */
    public static void start(Activity activity, int requestCode, TrainingCamp trainingCamp, TrainingDay trainingDay) {
        // Only the camp and the day go into the intent; the action list is read from storage in
        // onCreate.
        Intent intent = new Intent(activity, TrainActivity.class);
        intent.putExtra(KEY_TRAINING_CAMP, trainingCamp);
        intent.putExtra(KEY_TRAINING_DAY, trainingDay);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train);
        getTitleView().setVisibility(View.GONE);
        trainingView = findViewById(R.id.training_view);
        restView = findViewById(R.id.rest_view);
        // The rest screen's ad; RestView shows it once loaded and loads the next one itself.
        registerEventBus();
        // registerEventBus runs just before this load, so an AdFinishEvent tagged 4097 that the
        // load posts can reach onAdFinish.
        AdManager.getInstance().loadAd(this, 4097);
        trainingCamp = getIntent().getParcelableExtra(KEY_TRAINING_CAMP);
        trainingDay = getIntent().getParcelableExtra(KEY_TRAINING_DAY);
        // A null day means the course start was used, so the course and its actions come straight
        // from the intent.
        if (trainingDay == null) {
            course = getIntent().getParcelableExtra(KEY_COURSE);
            startTraining(getIntent().<Action>getParcelableArrayListExtra(KEY_ACTION));
        } else {
            // The camp screen only checked that the actions are stored, so they are read here.
            course = trainingDay.getCourseList().get(0);
            final ActionViewModel viewModel = ViewModelProviders.of(this).get(ActionViewModel.class);
            // The source id joins the camp, day and course ids with slashes, for example
            // "c1/d3/k7" for camp c1, day d3 and course k7.
            viewModel.setSourceId(trainingCamp.getId() + "/" + trainingDay.getId() + "/" + course.getId());
            viewModel.getActionData().observe(this, new Observer<List<Action>>() {
                @Override
                public void onChanged(List<Action> list) {
                    // Observers are removed on the first delivery, so a later change to the stored
                    // actions cannot restart training in the middle of a session.
                    viewModel.getActionData().removeObservers(TrainActivity.this);
                    startTraining(list);
                }
            });
        }
    }

    private void startTraining(List<Action> list) {
        actions = list;
        // The session's duration, and the calories derived from it, count from here.
        ExerciseStatistics.reset();
        showRest(0);
    }

    /**
     * The rest before an action lasts the action's prepare time.
     */
    private void showRest(int index) {
        actionIndex = index;
        Action action = actions.get(index);
        // Prepare time is in seconds: 10 gives a 10000 ms timer, and the L suffix keeps the
        // multiplication in long arithmetic.
        MillisecondsTimer timer = new MillisecondsTimer(action.getPrepareTime() * 1000L);
        RestData restData = new RestData();
        restData.setCourse(course);
        restData.setActionList(actions);
        restData.setCurrentAction(action);
        restData.setCurrentActionIndex(index);
        restData.setTotalActionCount(actions.size());
        restData.setIsFirstAction(index == 0);
        restData.setMillisecondsTimer(timer);
        restData.setCallback(this);
        restData.setOnCloseListener(closeListener);
        // The action view is hidden before the rest view is shown, so exactly one is visible;
        // onPause and onResume depend on that.
        trainingView.setVisibility(View.GONE);
        restView.setVisibility(View.VISIBLE);
        restView.showRest(restData);
        // The timer is started only after RestView has received it inside restData.
        timer.start();
    }

    @Override
    public void onRestFinished() {
        Action action = actions.get(actionIndex);
        // The action's total time in seconds; 30 gives a 30000 ms timer.
        MillisecondsTimer timer = new MillisecondsTimer(action.getTotalTimeInt() * 1000L);
        TrainingData trainingData = new TrainingData();
        trainingData.setCourse(course);
        trainingData.setTrainingCamp(trainingCamp);
        trainingData.setTrainingDay(trainingDay);
        trainingData.setActionList(actions);
        trainingData.setCurrentAction(action);
        trainingData.setActionIndex(actionIndex);
        trainingData.setTotalActionCount(actions.size());
        trainingData.setIsFirstAction(actionIndex == 0);
        trainingData.setMillisecondsTimer(timer);
        trainingData.setOnTrainCompleteListener(this);
        trainingData.setOnCloseListener(closeListener);
        restView.setVisibility(View.GONE);
        trainingView.setVisibility(View.VISIBLE);
        trainingView.showTraining(trainingData);
        // Audio starts together with the action's timer, after TrainingView has its data.
        AudioPlayer.getInstance().play();
        timer.start();
    }

    @Override
    public void onTrainComplete() {
        // Counted for the rating prompt on the main screen.
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance("sp_workout_file_name", Context.MODE_PRIVATE);
        // Read, incremented and committed on every finished action, so a session abandoned after
        // three actions has still added three.
        preferenceHelper.putInt("sp_action_finished_count", preferenceHelper.getInt("sp_action_finished_count", 0) + 1);
        preferenceHelper.commit();
        // With 5 actions, finishing index 3 leads to the rest before index 4; finishing index 4
        // gives 5, which is not below 5, so the result screen opens.
        if (actionIndex + 1 < actions.size()) {
            showRest(actionIndex + 1);
        } else {
            // The duration is passed in seconds.
            TrainResultActivity.start(this, trainingDay, course, (int) (ExerciseStatistics.getDurationMillis() / 1000));
            // finish removes this screen once the result screen has been started.
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Whichever view is visible holds the running timer, so only that view is paused; the
        // other branch covers the action screen.
        if (restView.getVisibility() == View.VISIBLE) {
            restView.pause();
        } else {
            trainingView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (restView.getVisibility() == View.VISIBLE) {
            restView.resume();
        } else {
            trainingView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onAdFinish may already have unregistered this activity, hence the check before
        // unregistering.
        if (EventBus.getDefault().isRegistered(this)) {
            unregisterEventBus();
        }
        // Only restView gets a release call here; trainingView has none.
        restView.release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdFinish(AdFinishEvent event) {
        // Only the first ad is shown as it arrives; RestView keeps the later loads for the next rests.
        if (event.getRequestCode() == 4097) {
            unregisterEventBus();
            restView.setAdModuleInfoBean(event.getAdModuleInfoBean());
        }
    }

    @Override
    MainItem getTrainItem() {
        // The camp takes precedence; after a course start trainingCamp is null and the course is
        // returned.
        return trainingCamp != null ? trainingCamp : course;
    }
}
