/*
 * A day of a training camp, which Gson fills from the "dayNum" and "courses" JSON keys and which
 * is passed between Android components as a Parcelable. The parcel holds the base class's fields
 * first, then the camp id, the day number, the finished flag as one byte and the course list.
 * writeToParcel and the Parcel constructor must keep exactly that order, because a Parcel has no
 * field names and one shifted read corrupts every value after it.
 */
package com.calnozo.fit.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrainingDay extends BaseSportItem {

    /**
     * This field and mFinished have no SerializedName, so Gson matches them only by their own
     * field names.
     */
    private String mTrainingCampId;
    @SerializedName("dayNum")
    private int mDayNum;
    private boolean mFinished;
    @SerializedName("courses")
    private List<Course> mCourseList;

    public String getTrainingCampId() {
        return mTrainingCampId;
    }

    public void setTrainingCampId(String trainingCampId) {
        mTrainingCampId = trainingCampId;
    }

    public int getDayNum() {
        return mDayNum;
    }

    public void setDayNum(int dayNum) {
        mDayNum = dayNum;
    }

    public boolean isFinished() {
        return mFinished;
    }

    public void setFinished(boolean finished) {
        mFinished = finished;
    }

    public List<Course> getCourseList() {
        return mCourseList;
    }

    public void setCourseList(List<Course> courseList) {
        mCourseList = courseList;
    }

    public TrainingDay() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mTrainingCampId);
        dest.writeInt(mDayNum);
        // The flag is written as one byte, 1 for true and 0 for false; the constructor reads any
        // non-zero byte back as true.
        dest.writeByte((byte) (mFinished ? 1 : 0));
        dest.writeTypedList(mCourseList);
    }

    protected TrainingDay(Parcel in) {
        super(in);
        mTrainingCampId = in.readString();
        mDayNum = in.readInt();
        mFinished = in.readByte() != 0;
        // Reads back what writeTypedList wrote, so a null course list comes back as null rather
        // than as an empty list.
        mCourseList = in.createTypedArrayList(Course.CREATOR);
    }

    /**
     * The Parcelable framework looks up this static field by name to rebuild a TrainingDay, and an
     * array of them, from a parcel.
     */
    public static final Parcelable.Creator<TrainingDay> CREATOR = new Parcelable.Creator<TrainingDay>() {
        @Override
        public TrainingDay createFromParcel(Parcel source) {
            return new TrainingDay(source);
        }

        @Override
        public TrainingDay[] newArray(int size) {
            return new TrainingDay[size];
        }
    };
}
