/*
 * Shows the result screen after a workout: it reads the launch extras, records the finished
 * workout, then fills the calorie, minute, title, content, banner and state views. A standalone
 * course (type 0) is recorded at once, while a camp day (type 1) waits until a
 * TrainingCampViewModel observer delivers the camp, then adds the day, saves it, posts a
 * TrainingCampHolder on EventBus and uploads statistics. The recorded flag, true on a recreated
 * screen, keeps a second creation from recording the workout again. showResult runs on each resume
 * and again when the camp arrives, reading time and calories from ExerciseStatistics and progress
 * from the camp. Every exit posts back-to-main event 10.
 */
package com.calnozo.fit.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnozo.fit.engine.StatisticsTracker;
import com.calnozo.fit.engine.manager.ExerciseStatistics;
import com.calnozo.fit.engine.repository.DataRepository;
import com.calnozo.fit.entity.constants.StatisticOperateCode;
import com.calnozo.fit.entity.c.TrainingCampHolder;
import com.calnozo.fit.entity.model.Course;
import com.calnozo.fit.entity.model.MainItem;
import com.calnozo.fit.entity.model.TrainingCamp;
import com.calnozo.fit.entity.model.TrainingDay;
import com.calnozo.fit.entity.model.WorkoutRecord;
import com.calnozo.fit.entity.viewmodel.TrainingCampViewModel;
import com.calnozo.fit.utils.Logger;
import com.calnozo.fit.utils.StringUtils;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import org.greenrobot.eventbus.EventBus;

public class TrainResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys written by start and read back by readExtras.
     */
    private static final String KEY_TYPE = "key_type";
    private static final String KEY_TRAINING_DAY = "key_training_day";
    private static final String KEY_COURSE = "key_course";
    private static final String KEY_DURATION = "key_duration";
    /* 发起页面为正式训练页 */
    private static final int TYPE_OF_TRAINING = 1;

    /* views */
    private TextView stateText;
    private TextView titleText;
    private TextView contentText;
    private ImageView bannerImage;
    private ImageView closeButton;
    private TextView minText;
    private TextView minValueText;
    private TextView calorieValueText;

    /* 训练详情数据对象 */
    private TrainingDay trainingDay;
    private Course course;
    private TrainingCamp trainingCamp;
    private TrainingCampViewModel trainingCampViewModel;
    private int trainType;
    private int duration;
    /* true on a recreated screen, whose first creation recorded the workout */
    private boolean recorded;

    /**
     * The type is chosen from the day: a null day gives type 0, a standalone course, and any other
     * day gives TYPE_OF_TRAINING. Any exception from building or starting the intent is caught and
     * dropped, so a failed launch does nothing.
     */
    public static void start(Context context, TrainingDay day, Course course, int duration) {
        try {
            Intent intent = new Intent(context, TrainResultActivity.class);
            intent.putExtra(KEY_TRAINING_DAY, day);
            intent.putExtra(KEY_COURSE, course);
            if (day == null) {
                intent.putExtra(KEY_TYPE, 0);
            } else {
                intent.putExtra(KEY_TYPE, TYPE_OF_TRAINING);
            }
            intent.putExtra(KEY_DURATION,duration);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_result);
        // A recreated screen (a rotation or a process restore) shows the result again; the first
        // creation already recorded it.
        recorded = savedInstanceState != null;
        initLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showResult();
        reportCourseCompleteShow();
    }

    /**
     * Order matters: the intent extras must be read before recordWorkout, which uses trainType,
     * course and duration.
     */
    private void initLayout() {
        readExtras();
        findViews();
        recordWorkout();
    }

    private void readExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing type extra defaults to 0, so the screen then treats the workout as a
            // standalone course.
            trainType = intent.getIntExtra(KEY_TYPE,0);
            course = intent.getParcelableExtra(KEY_COURSE);
            // The day is read only for camp workouts, so trainingDay stays null for type 0.
            if(trainType==TYPE_OF_TRAINING) {
                trainingDay = intent.getParcelableExtra(KEY_TRAINING_DAY);
            }
            // The duration is later passed to course.addTrainDuration, but the saved record's
            // duration comes from ExerciseStatistics instead.
            duration = intent.getIntExtra(KEY_DURATION,0);
            Logger.debug("duration:" + duration);
        }
    }

    private void findViews() {
        hideTitleBar();
        stateText = findViewById(R.id.tv_state);
        titleText = findViewById(R.id.tv_title);
        contentText = findViewById(R.id.tv_content);
        bannerImage = findViewById(R.id.iv_banner);
        bannerImage.setVisibility(View.VISIBLE);
        minText = findViewById(R.id.tv_min);
        minValueText = findViewById(R.id.tv_min_value);
        calorieValueText = findViewById(R.id.tv_cal_value);
        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
    }

    private void hideTitleBar() {
        getTitleView().setVisibility(View.GONE);
    }

    /**
     * A camp day is recorded inside the camp observer once the camp loads. A standalone course is
     * recorded here at once as workout type 2. In both cases the course gets the duration, is
     * marked finished and is saved, once per workout.
     */
    private void recordWorkout() {
        if (trainType == TYPE_OF_TRAINING) {
            recordCampDay();
        } else if (!recorded) {
            // course must be non-null here, because its default name is read before anything is
            // saved.
            StatisticsTracker.getInstance()
                    .newEvent(StatisticOperateCode.OUT_COURSE_FINISH)
                    .setName(course.getDefaultName())
                    .upload();
            // Standalone courses are saved as record type 2, and camp days as type 1.
            saveWorkoutRecord(2, course);
        }
        if (!recorded) {
            // For a camp day this runs right away, before the camp observer has fired, so the
            // course is saved even if the camp never loads.
            course.addTrainDuration(duration);
            course.finish();
            DataRepository.getInstance().saveCourse(course);
        }
    }

    private void saveWorkoutRecord(int type, MainItem item) {
        WorkoutRecord workoutRecord = new WorkoutRecord();
        workoutRecord.setTime(System.currentTimeMillis());
        workoutRecord.setType(type);
        workoutRecord.setId(item.getId());
        workoutRecord.setName(item.getLocalName());
        // Duration and calories come from ExerciseStatistics' current values, not from the
        // duration extra.
        workoutRecord.setDuration(ExerciseStatistics.getDurationMillis());
        workoutRecord.setCalorie(ExerciseStatistics.getCalorie());
        workoutRecord.setFinished(true);
        DataRepository.getInstance().saveWorkoutRecord(workoutRecord);
    }

    private void recordCampDay() {
        if (trainingDay != null) {
            // The ViewModel is scoped to this activity; the observer is bound to its lifecycle, so
            // it only fires while the screen is started.
            trainingCampViewModel = ViewModelProviders.of(this).get(TrainingCampViewModel.class);
            trainingCampViewModel.setCampId(trainingDay.getTrainingCampId());
            trainingCampViewModel.getCampData().observe(this, new Observer<TrainingCamp>() {

                @Override
                public void onChanged(TrainingCamp campData) {
                    // A recreated screen shows the stored camp, which already counts the day.
                    // Otherwise only the first non-null camp is processed. Without the
                    // trainingCamp == null check, a later emission would add the day again, save it
                    // again and resend every event.
                    if (campData != null && recorded) {
                        TrainResultActivity.this.trainingCamp = campData;
                        showResult();
                    } else if (campData != null && trainingCamp == null) {
                        // The day is added before the camp is stored and shown, so the counts read
                        // by showResult already include it.
                        campData.addFinishedDays(trainingDay);
                        trainingDay.setFinished(true);
                        TrainResultActivity.this.trainingCamp = campData;
                        // Posts the updated camp to EventBus subscribers, with selected set to
                        // true.
                        postCampUpdate(true);

                        DataRepository.getInstance().saveTrainingDay(trainingDay);
                        showResult();

                        StatisticsTracker.getInstance().newEvent(StatisticOperateCode.DAY_FINISH)
                                .setName(trainingCamp.getDefaultName()).upload();

                        StatisticsTracker.getInstance().newEvent(StatisticOperateCode.IN_COURSE_FINISH)
                                .setName(course.getDefaultName()).upload();

                        // CAMP_FINISH is sent only when, after adding this day, finished days
                        // equal total days, e.g. 30 of 30.
                        if (trainingCamp.getDaysNum() == trainingCamp.getFinishedDays()){
                            StatisticsTracker.getInstance().newEvent(StatisticOperateCode.CAMP_FINISH)
                                    .setName(trainingCamp.getDefaultName()).upload();
                        }
                        saveWorkoutRecord(1, trainingCamp);
                    }
                }
            });
        }
    }

    /**
     * The flag only sets the holder's selected field; the single caller here passes true.
     */
    private void postCampUpdate(boolean saveToDb) {
        TrainingCampHolder holder = new TrainingCampHolder();
        holder.setTrainingCamp(trainingCamp);
        holder.setSelected(saveToDb);
        EventBus.getDefault().post(holder);
    }

    private void showResult() {
        calorieValueText.setText(formatCalories());
        // Milliseconds become minutes and are rounded half up: 90000 ms gives 1.5, shown as 2;
        // 45000 ms or exactly 60000 ms is not above 1.0, so the less-than-one text shows.
        float minutes = ExerciseStatistics.getDurationMillis() * 1.0f / 1000 / 60;
        minValueText.setText(minutes > 1.0f ? String.valueOf((int)(minutes + 0.5f)) : getString(R.string.train_result_trains_finished_less_than_one));

        boolean finished = false;
        int finishedNum = 0;
        if (trainType == 0) {
            /* 单独课程训练完成即全部完成 */
            finished = true;
        } else if (trainType == TYPE_OF_TRAINING) {
            // Before the camp arrives both counts are 0 and compare equal, so the all-finished
            // texts show until the observer sets trainingCamp and calls showResult again.
            int daysNum =  trainingCamp == null ? 0 : trainingCamp.getDaysNum();
            int finishedDays = trainingCamp == null ? 0 : trainingCamp.getFinishedDays();
            finished = daysNum == finishedDays;
            finishedNum = finishedDays;
        }

        titleText.setText(finished ? R.string.train_result_all_trains_finished_title : R.string.train_result_one_train_finished_title);
        updateContentText(finished, finishedNum);
        bannerImage.setImageResource(finished ? R.drawable.ic_train_result_one_course_finished_banner : R.drawable.ic_train_result_one_day_finished_banner);
        updateStateText(finished, finishedNum);
    }

    private String formatCalories() {

        // Rounds half up by adding 0.5 and truncating: 12.5 gives 13, 12.4 gives 12.
        return String.valueOf((int)(ExerciseStatistics.getCalorie() + 0.5f));
    }

    private void updateContentText(boolean finished, int finishedNum) {
        contentText.setVisibility(View.VISIBLE);
        if (trainType == 0) {
            // showResult always passes true for type 0, so the all-trains-finished content is the
            // one shown there.
            contentText.setText(finished ? getString(R.string.train_result_all_trains_finished_content)
                            : getString(R.string.train_result_one_train_finished_content, finishedNum));
        } else if (trainType == TYPE_OF_TRAINING) {
            contentText.setText(finished ? getString(R.string.train_result_whole_plan_finished_content)
                            : getString(R.string.train_result_one_train_finished_content, finishedNum));
        }
    }

    private void updateStateText(boolean finished, int finishedNum) {
        if (trainType == 0) {
            String state = finished ? getString(R.string.train_result_all_train_finished_state)
                    : getString(R.string.action_list_title, finishedNum);
            stateText.setText(state);
        } else if (trainType == TYPE_OF_TRAINING) {
            // A camp always shows the finished-day count here, whether or not the whole camp is
            // done.
            stateText.setText(getString(R.string.action_list_title, finishedNum));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            finish();
        }
    }

    /**
     * Every exit goes through here, including the close button, and posts back-to-main event 10.
     */
    @Override
    public void finish() {
        postBackToMainPageEvent(10);
        super.finish();
    }

    /**
     * Runs on every resume, so the event is uploaded again each time the screen comes back; an
     * empty or missing course name skips the upload.
     */
    private void reportCourseCompleteShow(){
        String courseName = "";
        if(course == null){
            courseName = "";
        }else{
            courseName = course.getDefaultName();
        }
        Logger.log("devtag", "result name = " + courseName);
        if(!StringUtils.isEmpty(courseName)) {
            StatisticsTracker.getInstance()
                    .newEvent(StatisticOperateCode.COURSE_COMPLETE_SHOW)
                    .setPosition(String.valueOf(getShowPosition()))
                    .setName(courseName)
                    .upload();
        }
    }

    /**
     * Position 3 marks a standalone course; any other type reports 2.
     */
    private int getShowPosition(){
        if (trainType == 0) {
            return 3;
        } else {
            return 2;
        }
    }

}
