// Plain stand-in for the GDPR SDK: the configuration handed to com.cs.bd.gdpr.a.a at start-up.
package com.cs.bd.gdpr.core;

public class c {
    int mCid;
    boolean mLogEnabled;
    boolean mAccepted;

    /** Product cid. */
    public void a(int cid) {
        mCid = cid;
    }

    /** Debug logging. */
    public void b(boolean logEnabled) {
        mLogEnabled = logEnabled;
    }

    /** Consent was already given before this SDK version (early users). */
    public void a(boolean accepted) {
        mAccepted = accepted;
    }

    public int getCid() {
        return mCid;
    }

    public boolean isLogEnabled() {
        return mLogEnabled;
    }

    public boolean isAccepted() {
        return mAccepted;
    }
}
