/*
 * Describes one exercise action, read by Gson from the @SerializedName keys and passed between
 * Android components as a Parcelable. It adds to the shared sport fields of BaseSportItem (id,
 * name, total time, calories) an English name, video and preview links, speech texts, a symmetry
 * flag, a per-rep time and a prepare time. getReps combines the inherited total time with mPerTime
 * and mIsSymmetry. Parceling writes the base fields first and then this class's fields, and the
 * Parcel constructor reads them back in that same order.
 */
package com.calnozo.fit.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.calnozo.fit.utils.PathUtils;
import com.calnozo.fit.utils.StringUtils;

public class Action extends BaseSportItem {

    @SerializedName("nameForEn")
    private String mEnglishName;
    private String mParentId;
    private String mCourseId;

    @SerializedName("prepareTime")
    private int mPrepareTime;
    @SerializedName("youtubeUrl")
    private String mYoutubeUrl;
    @SerializedName("videoUrl")
    private String mVideoUrl;
    @SerializedName("previewUrl")
    private String mPreviewUrl;
    @SerializedName("isSymmetry")
    private int mIsSymmetry;
    @SerializedName("actionType")
    private int mActionType;
    @SerializedName("speechPoint")
    private String mSpeechPoint;
    @SerializedName("actionIntr")
    private String mIntroduction;
    @SerializedName("speechWords")
    private String mSpeechWords;
    @SerializedName("speechWordsForEn")
    private String mEnglishSpeechWords;
    /**
     * Time of one repetition, divided into the inherited total time by getReps; zero or a negative
     * value makes getReps return 0.
     */
    @SerializedName("perTime")
    private float mPerTime;

    public String getEnglishName() {
        return mEnglishName;
    }

    public void setEnglishName(String englishName) {
        mEnglishName = englishName;
    }

    /**
     * Falls back to getLocalName, which BaseSportItem answers with mName, whenever
     * StringUtils.isEmpty reports the English name empty, so a name comes back if either one is
     * set.
     */
    public String getSafeEnglishName() {
        return StringUtils.isEmpty(mEnglishName) ? getLocalName() : mEnglishName;
    }

    /**
     * Replaces the base default (mName) with the English name and has no fallback, so it can
     * return null where getSafeEnglishName would not.
     */
    @Override
    public String getDefaultName() {
        return mEnglishName;
    }

    public String getParentId() {
        return mParentId;
    }

    public void setParentId(String parentId) {
        mParentId = parentId;
    }

    public String getCourseId() {
        return mCourseId;
    }

    public void setCourseId(String courseId) {
        mCourseId = courseId;
    }

    public int getPrepareTime() {
        return mPrepareTime;
    }

    public void setPrepareTime(int prepareTime) {
        mPrepareTime = prepareTime;
    }

    /**
     * The path is built from the inherited id mId, not from mVideoUrl; an action with no id passes
     * null to PathUtils.
     */
    public String getActionVideoFilePath() {
        return PathUtils.getActionVideoPath(mId);
    }

    public String getYoutubeUrl() {
        return mYoutubeUrl;
    }

    public void setYoutubeUrl(String youtubeUrl) {
        mYoutubeUrl = youtubeUrl;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        mVideoUrl = videoUrl;
    }

    public String getPreviewUrl() {
        return mPreviewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        mPreviewUrl = previewUrl;
    }

    public int getIsSymmetry() {
        return mIsSymmetry;
    }

    public void setIsSymmetry(int isSymmetry) {
        mIsSymmetry = isSymmetry;
    }

    public int getActionType() {
        return mActionType;
    }

    public void setActionType(int actionType) {
        mActionType = actionType;
    }

    public String getSpeechPoint() {
        return mSpeechPoint;
    }

    public void setSpeechPoint(String speechPoint) {
        mSpeechPoint = speechPoint;
    }

    public String getIntroduction() {
        return mIntroduction;
    }

    public void setIntroduction(String introduction) {
        mIntroduction = introduction;
    }

    public String getSpeechWords() {
        return mSpeechWords;
    }

    public void setSpeechWords(String speechWords) {
        mSpeechWords = speechWords;
    }

    public String getEnglishSpeechWords() {
        return mEnglishSpeechWords;
    }

    public void setEnglishSpeechWords(String englishSpeechWords) {
        mEnglishSpeechWords = englishSpeechWords;
    }

    public float getPerTime() {
        return mPerTime;
    }

    public void setPerTime(float perTime) {
        mPerTime = perTime;
    }

    /**
     * Repetitions of a counted action: the total time over the per-rep time, doubled for a
     * symmetric action, and 0 when the per-rep time is not positive. For example, total 30 and
     * per-rep 3 give 10 reps, or 20 if the action is symmetric.
     */
    public int getReps() {
        // Both times are scaled by 1000 before dividing, and the cast then truncates: total 10 and
        // per-rep 3 give 10000 / 3000 = 3.33, so 3 reps.
        float time = getTotalTime() * 1000;
        float second = mPerTime * 1000;
        int count = second <= 0 ? 0 : (int) (time / second);
        return mIsSymmetry == 1 ? count * 2 : count;
    }

    public Action() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Field order here must match the Parcel constructor exactly. super must write first because
     * BaseSportItem(Parcel) reads first, and a new field must be added at the same position in
     * both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mEnglishName);
        dest.writeString(mParentId);
        dest.writeString(mCourseId);
        dest.writeInt(mPrepareTime);
        dest.writeString(mYoutubeUrl);
        dest.writeString(mVideoUrl);
        dest.writeString(mPreviewUrl);
        dest.writeInt(mIsSymmetry);
        dest.writeInt(mActionType);
        dest.writeString(mSpeechPoint);
        dest.writeString(mIntroduction);
        dest.writeString(mSpeechWords);
        dest.writeString(mEnglishSpeechWords);
        dest.writeFloat(mPerTime);
    }

    /**
     * Reads fields in the order writeToParcel wrote them; any mismatch shifts every later value
     * into the wrong field.
     */
    protected Action(Parcel in) {
        super(in);
        mEnglishName = in.readString();
        mParentId = in.readString();
        mCourseId = in.readString();
        mPrepareTime = in.readInt();
        mYoutubeUrl = in.readString();
        mVideoUrl = in.readString();
        mPreviewUrl = in.readString();
        mIsSymmetry = in.readInt();
        mActionType = in.readInt();
        mSpeechPoint = in.readString();
        mIntroduction = in.readString();
        mSpeechWords = in.readString();
        mEnglishSpeechWords = in.readString();
        mPerTime = in.readFloat();
    }

    /**
     * Android rebuilds Actions, and arrays of them, from a Parcel through this field, so it must
     * stay public static final and named CREATOR.
     */
    public static final Parcelable.Creator<Action> CREATOR = new Parcelable.Creator<Action>() {
        @Override
        public Action createFromParcel(Parcel source) {
            return new Action(source);
        }

        @Override
        public Action[] newArray(int size) {
            return new Action[size];
        }
    };
}
