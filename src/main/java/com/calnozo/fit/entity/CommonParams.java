/*
 * Common request fields that Gson serializes; each setter writes one field, and Gson writes it
 * under the key in its @SerializedName.
 */
package com.calnozo.fit.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Common Request Field
 */

public class CommonParams {
    /**
     * No getters exist, so these values leave the object only through Gson reflection; with Gson
     * defaults a String left null is omitted from the JSON, while an unset int is written as 0.
     */
    @SerializedName("aid")
    private String mAid; //产品ID

    @SerializedName("cid")
    private int mCid;


    @SerializedName("vcode")
    private int mAppVersion;

    @SerializedName("channel")
    private String mChannel; // 渠道号 string

    @SerializedName("goid")
    private String mUserId; // 用户id

    @SerializedName("country")
    private String mCountry; // 用户国家

    @SerializedName("lang")
    private String mLanguage;  // 用户语言

    @SerializedName("net")
    private String mNetType; // 网络类型

    @SerializedName("shandle")
    private int mGzip; // GZIP压缩



    public void setAid(String aid) {
        mAid = aid;
    }

    public void setAppVersion(int appVersion) {
        mAppVersion = appVersion;
    }

    public void setChannel(String channel) {
        mChannel = channel;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    public void setNetType(String netType) {
        mNetType = netType;
    }

    public void setCid(int cid) {
        mCid = cid;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setGzip(int gzip) {
        mGzip = gzip;
    }
}
