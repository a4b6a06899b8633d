// Plain stand-in for the info-flow SDK: its start-up configuration.
package com.cs.bd.infoflow.sdk.core;

public class InfoFlowConfig {
    String mCid;
    int mProductId;
    String mDataChannel;
    int mVersionCode;
    String mBuyChannel;
    long mInstallTime;
    int mUserType;
    boolean mLogEnabled;
    boolean mTestMode;

    public boolean isLogEnabled() {
        return mLogEnabled;
    }

    @Override
    public String toString() {
        return "cid=" + mCid + " product=" + mProductId + " channel=" + mDataChannel + " version=" + mVersionCode
                + " buyChannel=" + mBuyChannel + " userType=" + mUserType + " test=" + mTestMode;
    }

    public static class Builder {
        private final InfoFlowConfig mConfig = new InfoFlowConfig();

        public Builder setCid(String cid) {
            mConfig.mCid = cid;
            return this;
        }

        public Builder setProductId(int productId) {
            mConfig.mProductId = productId;
            return this;
        }

        public Builder setDataChannel(String dataChannel) {
            mConfig.mDataChannel = dataChannel;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            mConfig.mVersionCode = versionCode;
            return this;
        }

        public Builder setBuyChannel(String buyChannel) {
            mConfig.mBuyChannel = buyChannel;
            return this;
        }

        public Builder setInstallTime(long installTime) {
            mConfig.mInstallTime = installTime;
            return this;
        }

        public Builder setUserType(int userType) {
            mConfig.mUserType = userType;
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            mConfig.mLogEnabled = logEnabled;
            return this;
        }

        public Builder setTestMode(boolean testMode) {
            mConfig.mTestMode = testMode;
            return this;
        }

        public InfoFlowConfig build() {
            return mConfig;
        }
    }
}
