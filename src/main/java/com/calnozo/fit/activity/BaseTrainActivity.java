/*
 * Turns the back key on training screens into an exit confirmation and reports each dialog outcome
 * to StatisticsTracker. Confirming calls the onExitConfirmed hook, stores the current item as an
 * unfinished workout record and closes the screen. Subclasses supply that item through
 * getTrainItem.
 */
package com.calnozo.fit.activity;

import android.view.View;

import com.calnozo.fit.engine.StatisticsTracker;
import com.calnozo.fit.engine.repository.DataRepository;
import com.calnozo.fit.engine.manager.ExerciseStatistics;
import com.calnozo.fit.entity.constants.StatisticOperateCode;
import com.calnozo.fit.entity.model.MainItem;
import com.calnozo.fit.entity.model.TrainingCamp;
import com.calnozo.fit.entity.model.WorkoutRecord;
import com.calnozo.fit.utils.DialogUtils;

public abstract class BaseTrainActivity extends BaseActivity implements DialogUtils.DialogListener {
    /**
     * Counts how many times the dialog has been shown on this instance; the value is
     * pre-incremented, so the first showing uploads 1.
     */
    private int exitClickCount = 0;

    @Override
    public void onBackPressed() {
        showExitConfirmDialog();
    }

    protected void showExitConfirmDialog() {
        DialogUtils.showExitConfirmDialog(this, this);
        StatisticsTracker.getInstance().newEvent(StatisticOperateCode.SHOW_EXIT_CONFIRM).setName(String.valueOf(++exitClickCount)).upload();
    }

    protected void onExitConfirmed() {
    }

    @Override
    public void onDialogConfirm(View view) {
        onExitConfirmed();
        // A TrainingCamp is stored as type 1 and any other item as type 2. The record is saved
        // before finish, so the interrupted session is stored even though the screen closes.
        saveWorkoutRecord(getTrainItem() instanceof TrainingCamp ? 1 : 2, getTrainItem());
        finish();
        StatisticsTracker.getInstance().newEvent(StatisticOperateCode.CLICK_EXIT_CONFIRM_YES).upload();
    }

    @Override
    public void onDialogCancel() {
        StatisticsTracker.getInstance().newEvent(StatisticOperateCode.CLICK_EXIT_CONFIRM_NO).upload();
    }

    @Override
    public void onDialogClose() {
        StatisticsTracker.getInstance().newEvent(StatisticOperateCode.CLICK_EXIT_CONFIRM_EXIT).upload();
    }

    // Stores the interrupted workout as an unfinished record.
    private void saveWorkoutRecord(int type, MainItem item) {
        WorkoutRecord record = new WorkoutRecord();
        record.setTime(System.currentTimeMillis());
        record.setType(type);
        record.setId(item.getId());
        record.setName(item.getLocalName());
        // Duration and calories come from ExerciseStatistics' static getters as they stand at the
        // moment of confirmation.
        record.setDuration(ExerciseStatistics.getDurationMillis());
        record.setCalorie(ExerciseStatistics.getCalorie());
        record.setFinished(false);
        DataRepository.getInstance().saveWorkoutRecord(record);
    }

    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract MainItem getTrainItem();

}
