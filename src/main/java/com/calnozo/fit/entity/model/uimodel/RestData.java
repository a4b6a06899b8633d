/*
 * Bundle of everything the rest screen between two actions needs: the course and its action list,
 * which action comes next and where it sits in the list, the timer that counts the rest, and two
 * callbacks, one from TrainActivity for closing and one from RestView. It only stores references.
 * Whoever builds it must keep mCurrentAction, mCurrentActionIndex and mTotalActionCount consistent
 * with mActionList, since nothing here checks or derives one from another.
 */
package com.calnozo.fit.entity.model.uimodel;

import com.calnozo.fit.activity.TrainActivity;
import com.calnozo.fit.engine.timer.MillisecondsTimer;
import com.calnozo.fit.entity.model.Action;
import com.calnozo.fit.entity.model.Course;
import com.calnozo.fit.widget.RestView;

import java.util.List;

/**
 * What the rest screen between two actions shows; the current action is the next one to train.
 */
public class RestData {

    private Course mCourse;
    private List<Action> mActionList;
    private Action mCurrentAction;
    /**
     * Zero-based.
     */
    private int mCurrentActionIndex;
    /**
     * Together with the zero-based index this gives the one-based position, e.g. index 2 with a
     * total of 5 is the third of five actions.
     */
    private int mTotalActionCount;
    /**
     * Set by the caller on its own; nothing here derives it from mCurrentActionIndex being 0.
     */
    private boolean mIsFirstAction;
    /**
     * Only held here; this class never creates, starts or cancels the timer.
     */
    private MillisecondsTimer mMillisecondsTimer;
    /**
     * Stored and returned as given, so it may be null if the builder never sets it.
     */
    private TrainActivity.OnCloseListener mOnCloseListener;
    /**
     * Like the close listener, this is kept as passed in and may be null.
     */
    private RestView.RestCallback mCallback;

    public Course getCourse() {
        return mCourse;
    }

    public void setCourse(Course course) {
        mCourse = course;
    }

    public List<Action> getActionList() {
        return mActionList;
    }

    public void setActionList(List<Action> actionList) {
        mActionList = actionList;
    }

    public Action getCurrentAction() {
        return mCurrentAction;
    }

    public void setCurrentAction(Action currentAction) {
        mCurrentAction = currentAction;
    }

    public int getCurrentActionIndex() {
        return mCurrentActionIndex;
    }

    public void setCurrentActionIndex(int currentActionIndex) {
        mCurrentActionIndex = currentActionIndex;
    }

    public int getTotalActionCount() {
        return mTotalActionCount;
    }

    public void setTotalActionCount(int totalActionCount) {
        mTotalActionCount = totalActionCount;
    }

    public boolean isFirstAction() {
        return mIsFirstAction;
    }

    public void setIsFirstAction(boolean isFirstAction) {
        mIsFirstAction = isFirstAction;
    }

    public MillisecondsTimer getMillisecondsTimer() {
        return mMillisecondsTimer;
    }

    public void setMillisecondsTimer(MillisecondsTimer millisecondsTimer) {
        mMillisecondsTimer = millisecondsTimer;
    }

    public TrainActivity.OnCloseListener getOnCloseListener() {
        return mOnCloseListener;
    }

    public void setOnCloseListener(TrainActivity.OnCloseListener onCloseListener) {
        mOnCloseListener = onCloseListener;
    }

    public RestView.RestCallback getCallback() {
        return mCallback;
    }

    public void setCallback(RestView.RestCallback callback) {
        mCallback = callback;
    }
}
