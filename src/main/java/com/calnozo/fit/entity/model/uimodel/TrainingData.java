/*
 * Carries the state of one training session in a single object: the course, the camp and day it
 * belongs to, the action list and the action in progress, a millisecond timer, and callbacks for
 * finishing and for closing mid-training. It has only getters and setters, and no value is checked
 * against another. Keeping mActionIndex, mCurrentAction, mTotalActionCount and mIsFirstAction
 * consistent with mActionList is up to the callers.
 */
package com.calnozo.fit.entity.model.uimodel;

import com.calnozo.fit.activity.TrainActivity;
import com.calnozo.fit.engine.timer.MillisecondsTimer;
import com.calnozo.fit.entity.model.Action;
import com.calnozo.fit.entity.model.Course;
import com.calnozo.fit.entity.model.TrainingCamp;
import com.calnozo.fit.entity.model.TrainingDay;
import com.calnozo.fit.widget.TrainingView;

import java.util.List;

public class TrainingData {

    /**
     * 当前课程
     */
    private Course mCourse;

    /**
     * 当前动作
     */
    private Action mCurrentAction;

    /**
     * 训练计划
     */
    private TrainingCamp mTrainingCamp;

    /**
     * 训练单日
     */
    private TrainingDay mTrainingDay;

    /**
     * 动作列表
     */
    private List<Action> mActionList;

    /**
     * 计时器
     */
    private MillisecondsTimer mMillisecondsTimer;

    /**
     * 训练完成回调
     */
    private TrainingView.OnTrainCompleteListener mOnTrainCompleteListener;

    /**
     * 训练中关闭回调
     */
    private TrainActivity.OnCloseListener mOnCloseListener;

    /**
     * 记录进行到哪一个动作
     */
    private int mActionIndex;

    /**
     * 动作总数
     */
    private int mTotalActionCount;


    /**
     * 是否是第一个动作
     */
    private boolean mIsFirstAction;

    public Course getCourse() {
        return mCourse;
    }

    public void setCourse(Course mCourse) {
        this.mCourse = mCourse;
    }

    public TrainingCamp getTrainingCamp() {
        return mTrainingCamp;
    }

    public void setTrainingCamp(TrainingCamp mTrainingCamp) {
        this.mTrainingCamp = mTrainingCamp;
    }

    public TrainingDay getTrainingDay() {
        return mTrainingDay;
    }

    public void setTrainingDay(TrainingDay mTrainingDay) {
        this.mTrainingDay = mTrainingDay;
    }

    public List<Action> getActionList() {
        return mActionList;
    }

    /**
     * Stores the given list reference as it is; mTotalActionCount is a separate field and is not
     * updated here, so set both together.
     */
    public void setActionList(List<Action> mActionList) {
        this.mActionList = mActionList;
    }

    public MillisecondsTimer getMillisecondsTimer() {
        return mMillisecondsTimer;
    }

    /**
     * The timer is only held here; this class never starts, stops or reads it.
     */
    public void setMillisecondsTimer(MillisecondsTimer mMillisecondsTimer) {
        this.mMillisecondsTimer = mMillisecondsTimer;
    }

    public TrainingView.OnTrainCompleteListener getOnTrainCompleteListener() {
        return mOnTrainCompleteListener;
    }

    public void setOnTrainCompleteListener(TrainingView.OnTrainCompleteListener mOnTrainCompleteListener) {
        this.mOnTrainCompleteListener = mOnTrainCompleteListener;
    }

    public Action getCurrentAction() {
        return mCurrentAction;
    }

    /**
     * The current action is not looked up from mActionList by index, so a caller moving to the
     * next action must set it explicitly.
     */
    public void setCurrentAction(Action mCurrentAction) {
        this.mCurrentAction = mCurrentAction;
    }

    public TrainActivity.OnCloseListener getOnCloseListener() {
        return mOnCloseListener;
    }

    public void setOnCloseListener(TrainActivity.OnCloseListener mOnCloseListener) {
        this.mOnCloseListener = mOnCloseListener;
    }

    public int getActionIndex() {
        return mActionIndex;
    }

    /**
     * Stored without a range check, so nothing here ties the index to the size of mActionList or
     * to mCurrentAction.
     */
    public void setActionIndex(int mActionIndex) {
        this.mActionIndex = mActionIndex;
    }

    public int getTotalActionCount() {
        return mTotalActionCount;
    }

    public void setTotalActionCount(int mTotalActionCount) {
        this.mTotalActionCount = mTotalActionCount;
    }

    public boolean isFirstAction() {
        return mIsFirstAction;
    }

    /**
     * The first-action flag is its own field, not derived from mActionIndex being 0, so callers
     * must clear it themselves when they move past the first action.
     */
    public void setIsFirstAction(boolean mIsFirstAction) {
        this.mIsFirstAction = mIsFirstAction;
    }
}
