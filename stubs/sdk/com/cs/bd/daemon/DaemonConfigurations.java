// Plain stand-in for the keep-alive daemon SDK: the two process pairs and the intervals.
package com.cs.bd.daemon;

public class DaemonConfigurations {
    final DaemonConfiguration mPersistent;
    final DaemonConfiguration mAssistant;
    boolean mLogEnabled;
    int mServiceInterval;
    int mReceiverInterval;
    int mAlarmInterval;
    int mRetryInterval;

    public DaemonConfigurations(DaemonConfiguration persistent, DaemonConfiguration assistant) {
        mPersistent = persistent;
        mAssistant = assistant;
    }

    public void setLogEnabled(boolean logEnabled) {
        mLogEnabled = logEnabled;
    }

    public void setServiceInterval(int interval) {
        mServiceInterval = interval;
    }

    public void setReceiverInterval(int interval) {
        mReceiverInterval = interval;
    }

    public void setAlarmInterval(int interval) {
        mAlarmInterval = interval;
    }

    public void setRetryInterval(int interval) {
        mRetryInterval = interval;
    }

    @Override
    public String toString() {
        return "[" + mPersistent + ", " + mAssistant + "] intervals " + mServiceInterval + "/" + mReceiverInterval
                + "/" + mAlarmInterval + "/" + mRetryInterval;
    }

    public static class DaemonConfiguration {
        final String mProcessName;
        final String mServiceName;
        final String mReceiverName;

        public DaemonConfiguration(String processName, String serviceName, String receiverName) {
            mProcessName = processName;
            mServiceName = serviceName;
            mReceiverName = receiverName;
        }

        @Override
        public String toString() {
            return mProcessName + ":" + mServiceName + "/" + mReceiverName;
        }
    }
}
