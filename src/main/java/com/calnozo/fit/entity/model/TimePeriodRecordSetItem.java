/*
 * Groups per-period workout records in a SparseArray by int key, and stores beside them the
 * largest seconds of any one period, which the caller sets. Both size and lookup tolerate an unset
 * map, giving 0 and null.
 */
package com.calnozo.fit.entity.model;

import android.util.SparseArray;

public class TimePeriodRecordSetItem {
    private int mMaxSecondsOneTimePeriod;

    private SparseArray<TimePeriodWorkoutRecordItem> mWorkoutRecordMap;

    public int getMaxSecondsOneTimePeriod() {
        return mMaxSecondsOneTimePeriod;
    }

    public void setMaxSecondsOneTimePeriod(int maxSecondsOneTimePeriod) {
        mMaxSecondsOneTimePeriod = maxSecondsOneTimePeriod;
    }

    public SparseArray<TimePeriodWorkoutRecordItem> getWorkoutRecordMap() {
        return mWorkoutRecordMap;
    }

    public void setWorkoutRecordMap(SparseArray<TimePeriodWorkoutRecordItem> workoutRecordMap) {
        mWorkoutRecordMap = workoutRecordMap;
    }

    public int getWorkoutRecordMapSize() {
        return mWorkoutRecordMap != null ? mWorkoutRecordMap.size() : 0;
    }

    /**
     * A null result means either that no map is set or that no record has that key; the caller
     * cannot tell which.
     */
    public TimePeriodWorkoutRecordItem getTimePeriodWorkoutRecord(int key) {
        return mWorkoutRecordMap != null ? mWorkoutRecordMap.get(key) : null;
    }
}
