/*
 * Holds the fields every sport item shares: language, order, id, name, total time and calories,
 * most of them read by Gson under their @SerializedName keys. Subclasses such as Action extend
 * both the fields and the Parcel layout, writing this class's fields after those of BaseItem and
 * before their own.
 */
package com.calnozo.fit.entity.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public abstract class BaseSportItem extends BaseItem {

    @SerializedName("lang")
    private String mLanguage;
    private int mOrder;
    @SerializedName("code")
    String mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("totalTime")
    private float mTotalTime;
    @SerializedName("kcal")
    private int mCalorie;

    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    public int getOrder() {
        return mOrder;
    }

    public void setOrder(int order) {
        mOrder = order;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    @Deprecated
    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * getDefaultName and getLocalName both return mName here. Action overrides only
     * getDefaultName, so getLocalName still gives mName for an Action.
     */
    public String getDefaultName() {
        return mName;
    }

    public String getLocalName() {
        return mName;
    }

    public float getTotalTime() {
        return mTotalTime;
    }

    /**
     * Truncates toward zero, so 12.9 gives 12.
     */
    public int getTotalTimeInt() {
        return (int) mTotalTime;
    }

    public void setTotalTime(float totalTime) {
        mTotalTime = totalTime;
    }

    public int getCalorie() {
        return mCalorie;
    }

    public void setCalorie(int calorie) {
        mCalorie = calorie;
    }

    public BaseSportItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mLanguage);
        dest.writeInt(mOrder);
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeFloat(mTotalTime);
        dest.writeInt(mCalorie);
    }

    protected BaseSportItem(Parcel in) {
        super(in);
        mLanguage = in.readString();
        mOrder = in.readInt();
        mId = in.readString();
        mName = in.readString();
        mTotalTime = in.readFloat();
        mCalorie = in.readInt();
    }
}
