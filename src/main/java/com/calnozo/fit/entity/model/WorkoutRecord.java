/*
 * Plain holder for one workout log entry: its time key, whether it was a camp or a course, that
 * item's id and name, the duration, the calories and whether it ran to the end. It has no logic;
 * every field is read and written through its own getter and setter.
 */
package com.calnozo.fit.entity.model;

/**
 * One workout, finished or interrupted.
 */
public class WorkoutRecord {

    /**
     * Epoch milliseconds; the key of the record.
     */
    private long mTime;
    /**
     * 1 for a training camp, 2 for a course.
     */
    private int mType;
    private String mId;
    private String mName;
    /**
     * Milliseconds.
     */
    private long mDuration;
    private float mCalorie;
    private boolean mFinished;

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * The value is in milliseconds, so divide by 1000 before DateUtils.secondsToMinutes, e.g.
     * 90000 ms is 90 s and gives 1 minute.
     */
    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public float getCalorie() {
        return mCalorie;
    }

    public void setCalorie(float calorie) {
        mCalorie = calorie;
    }

    public boolean isFinished() {
        return mFinished;
    }

    public void setFinished(boolean finished) {
        mFinished = finished;
    }
}
