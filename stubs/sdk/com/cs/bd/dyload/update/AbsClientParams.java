// Plain stand-in for the dynamic plug-in loader SDK: the client parameters the app supplies.
package com.cs.bd.dyload.update;

public abstract class AbsClientParams {
    private String mBuyChannel;
    private String mUserType;

    public abstract String getCid();

    public abstract String getEntranceId();

    public abstract long getInstalledTime();

    public abstract boolean getIsUpgrade();

    public void setUserFrom(String buyChannel, String userType) {
        mBuyChannel = buyChannel;
        mUserType = userType;
    }

    @Override
    public String toString() {
        return "cid=" + getCid() + " entrance=" + getEntranceId() + " installed=" + getInstalledTime()
                + " upgrade=" + getIsUpgrade() + " from=" + mBuyChannel + "/" + mUserType;
    }
}
