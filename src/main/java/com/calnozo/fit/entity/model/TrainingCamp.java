/*
 * A training camp model with server fields read by Gson (the day list and day count) and local
 * progress: a started flag, a finished-day count, and the strings mCalList and mTimeList.
 * setNewData, setOldData and addFinishedDays keep these two parts consistent when the server data
 * is refreshed and when a day is finished. The parcel layout continues MainItem's, in matching
 * order.
 */
package com.calnozo.fit.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrainingCamp extends MainItem {

    private int mDayCount;
    private boolean mStarted;
    private int mFinishedDays;
    private String mCalList;
    private String mTimeList;
    @SerializedName("daysNum")
    private int mDaysNum;
    @SerializedName("days")
    private List<TrainingDay> mTrainingDayList;

    public int getDayCount() {
        return mDayCount;
    }

    public void setDayCount(int dayCount) {
        mDayCount = dayCount;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void setStarted(boolean started) {
        mStarted = started;
    }

    public int getFinishedDays() {
        return mFinishedDays;
    }

    public void setFinishedDays(int finishedDays) {
        mFinishedDays = finishedDays;
    }

    public String getCalList() {
        return mCalList;
    }

    public void setCalList(String calList) {
        mCalList = calList;
    }

    public String getTimeList() {
        return mTimeList;
    }

    public void setTimeList(String timeList) {
        mTimeList = timeList;
    }

    public int getDaysNum() {
        return mDaysNum;
    }

    public void setDaysNum(int daysNum) {
        mDaysNum = daysNum;
    }

    public List<TrainingDay> getTrainingDayList() {
        return mTrainingDayList;
    }

    public void setTrainingDayList(List<TrainingDay> trainingDayList) {
        mTrainingDayList = trainingDayList;
    }

    /**
     * Takes the day counts from a freshly set day list.
     */
    public void setNewData() {
        // Needs a non-null day list. Both counts become its size, so a list of 21 days sets each
        // to 21.
        mDaysNum = mTrainingDayList.size();
        mDayCount = mDaysNum;
    }

    /**
     * Keeps the local progress of the stored copy when a new server version is saved.
     */
    public void setOldData(TrainingCamp old) {
        // Copies progress only; the day list, the counts and the other server fields of this
        // object stay as received.
        mStarted = old.mStarted;
        mFinishedDays = old.mFinishedDays;
        mCalList = old.mCalList;
        mTimeList = old.mTimeList;
    }

    /**
     * Counts a day as finished, unless it was finished before.
     */
    public void addFinishedDays(TrainingDay day) {
        mStarted = true;
        // Always marks the camp started, but counts a day only while that day is not yet finished,
        // so the day must be marked finished after this call. Marking it first skips the count,
        // and never marking it lets a repeat call count the same day again.
        if (!day.isFinished()) {
            mFinishedDays++;
        }
    }

    public TrainingCamp() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mDayCount);
        // The boolean is written as one byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte((byte) (mStarted ? 1 : 0));
        dest.writeInt(mFinishedDays);
        dest.writeString(mCalList);
        dest.writeString(mTimeList);
        dest.writeInt(mDaysNum);
        // The order here must match TrainingCamp(Parcel) field by field.
        dest.writeTypedList(mTrainingDayList);
    }

    protected TrainingCamp(Parcel in) {
        super(in);
        mDayCount = in.readInt();
        mStarted = in.readByte() != 0;
        mFinishedDays = in.readInt();
        mCalList = in.readString();
        mTimeList = in.readString();
        mDaysNum = in.readInt();
        mTrainingDayList = in.createTypedArrayList(TrainingDay.CREATOR);
    }

    public static final Parcelable.Creator<TrainingCamp> CREATOR = new Parcelable.Creator<TrainingCamp>() {
        @Override
        public TrainingCamp createFromParcel(Parcel source) {
            return new TrainingCamp(source);
        }

        @Override
        public TrainingCamp[] newArray(int size) {
            return new TrainingCamp[size];
        }
    };
}
