/*
 * Collects WorkoutRecord entries into a timeline and keeps running totals of seconds and calories.
 * The set methods replace a total, and the add methods accumulate into it.
 */
package com.calnozo.fit.entity.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 锻炼记录基类
 */
public abstract class BaseTimelineWorkoutRecordItem {
    /**
     * 时间线
     */
    private List<WorkoutRecord> mTimeLineList;
    private int mTotalSeconds;
    private float mTotalCalorie;

    /**
     * The list is created on the first add, so getTimeLineList returns null until then and
     * afterwards returns the live list itself.
     */
    public void addTimeLineItem(WorkoutRecord item) {
        if (mTimeLineList == null) {
            mTimeLineList = new ArrayList<>();
        }
        mTimeLineList.add(item);
    }

    public List<WorkoutRecord> getTimeLineList() {
        return mTimeLineList;
    }

    public int getTotalSeconds() {
        return mTotalSeconds;
    }

    public void setTotalSeconds(int totalSeconds) {
        mTotalSeconds = totalSeconds;
    }

    public void addSeconds(int seconds) {
        mTotalSeconds += seconds;
    }

    public float getTotalCalorie() {
        return mTotalCalorie;
    }

    public void setTotalCalorie(float totalCalorie) {
        mTotalCalorie = totalCalorie;
    }

    public void addCalorie(float calorie) {
        mTotalCalorie += calorie;
    }
}
