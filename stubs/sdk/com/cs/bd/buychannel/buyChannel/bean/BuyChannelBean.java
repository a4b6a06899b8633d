// Plain stand-in for the buy-channel attribution SDK: the channel an install came from.
package com.cs.bd.buychannel.buyChannel.bean;

public class BuyChannelBean {
    public static final int USER_TYPE_SIDELOADED = 0;
    public static final int USER_TYPE_STORE = 1;

    private final String mBuyChannel;
    private final int mUserType;

    public BuyChannelBean(String buyChannel, int userType) {
        mBuyChannel = buyChannel;
        mUserType = userType;
    }

    public String getBuyChannel() {
        return mBuyChannel;
    }

    public int getUserType() {
        return mUserType;
    }
}
