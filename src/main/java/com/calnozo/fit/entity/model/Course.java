/*
 * A course model filled by Gson from server JSON and passed between components as a Parcelable. It
 * holds course details, local progress (finish count and train duration) and the action list.
 * setOldData and setSecondaryData merge two copies of a course. The first keeps local progress
 * when a newer server copy replaces the stored one. The second copies the detail fields of a
 * fetched course into a list entry. Its parcel layout extends MainItem's, and the fields are read
 * back in the order they are written.
 */
package com.calnozo.fit.entity.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Course extends MainItem {

    /**
     * "" for a top-level course, "campId/dayId" for a course of a camp day.
     */
    private String mParentId;
    @SerializedName("version")
    private int mVersion;
    @SerializedName("level")
    private String mLevel;
    @SerializedName("shortIntroduction")
    private String mShortIntroduction;
    @SerializedName("longIntroduction")
    private String mLongIntroduction;
    @SerializedName("equipment")
    private String mEquipment;
    /**
     * Number of completed runs, raised by one in finish().
     */
    private int mFinishCount;
    /**
     * Total trained duration, as a decimal number.
     */
    private String mTrainDuration;
    @SerializedName("actions")
    private List<Action> mActionList;

    public String getParentId() {
        return mParentId;
    }

    public void setParentId(String parentId) {
        mParentId = parentId;
    }

    public int getVersion() {
        return mVersion;
    }

    public void setVersion(int version) {
        mVersion = version;
    }

    public String getLevel() {
        return mLevel;
    }

    public void setLevel(String level) {
        mLevel = level;
    }

    public String getShortIntroduction() {
        return mShortIntroduction;
    }

    public void setShortIntroduction(String shortIntroduction) {
        mShortIntroduction = shortIntroduction;
    }

    public String getLongIntroduction() {
        return mLongIntroduction;
    }

    public void setLongIntroduction(String longIntroduction) {
        mLongIntroduction = longIntroduction;
    }

    public String getEquipment() {
        return mEquipment;
    }

    public void setEquipment(String equipment) {
        mEquipment = equipment;
    }

    public int getFinishCount() {
        return mFinishCount;
    }

    public void setFinishCount(int finishCount) {
        mFinishCount = finishCount;
    }

    public String getTrainDuration() {
        return mTrainDuration;
    }

    public void setTrainDuration(String trainDuration) {
        mTrainDuration = trainDuration;
    }

    public List<Action> getActionList() {
        return mActionList;
    }

    public void setActionList(List<Action> actionList) {
        mActionList = actionList;
    }

    public void addTrainDuration(int duration) {
        // Null or empty counts as 0, so a stored "120" plus 30 becomes "150". Text that is not a
        // whole number makes Long.parseLong throw NumberFormatException.
        long total = TextUtils.isEmpty(mTrainDuration) ? 0 : Long.parseLong(mTrainDuration);
        mTrainDuration = String.valueOf(total + duration);
    }

    public void finish() {
        mFinishCount++;
    }

    /**
     * Keeps the local progress of the stored copy when a new server version is saved.
     */
    public void setOldData(Course old) {
        // Only the finish count and train duration are taken over; every server field of this
        // object stays as received.
        mFinishCount = old.mFinishCount;
        mTrainDuration = old.mTrainDuration;
    }

    /**
     * Takes the detail fields of a fetched course into this list copy.
     */
    public void setSecondaryData(Course detail) {
        // Fields not listed here, such as parent id, actions, finish count and train duration,
        // keep their current values.
        mVersion = detail.mVersion;
        mLevel = detail.mLevel;
        setBannerUrl(detail.getBannerUrl());
        mShortIntroduction = detail.mShortIntroduction;
        mLongIntroduction = detail.mLongIntroduction;
        mEquipment = detail.mEquipment;
        setResourcePackageUrl(detail.getResourcePackageUrl());
        setResourcePackageSize(detail.getResourcePackageSize());
    }

    public Course() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in Course(Parcel); a new field must go at the
        // same place in both.
        super.writeToParcel(dest, flags);
        dest.writeString(mParentId);
        dest.writeInt(mVersion);
        dest.writeString(mLevel);
        dest.writeString(mShortIntroduction);
        dest.writeString(mLongIntroduction);
        dest.writeString(mEquipment);
        dest.writeInt(mFinishCount);
        dest.writeString(mTrainDuration);
        // A null list is written as a -1 marker, which createTypedArrayList reads back as null.
        dest.writeTypedList(mActionList);
    }

    protected Course(Parcel in) {
        super(in);
        mParentId = in.readString();
        mVersion = in.readInt();
        mLevel = in.readString();
        mShortIntroduction = in.readString();
        mLongIntroduction = in.readString();
        mEquipment = in.readString();
        mFinishCount = in.readInt();
        mTrainDuration = in.readString();
        mActionList = in.createTypedArrayList(Action.CREATOR);
    }

    public static final Parcelable.Creator<Course> CREATOR = new Parcelable.Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel source) {
            return new Course(source);
        }

        @Override
        public Course[] newArray(int size) {
            return new Course[size];
        }
    };
}
