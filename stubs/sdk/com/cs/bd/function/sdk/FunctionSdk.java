// Plain stand-in for the cs function SDK: records its cid and log flag.
package com.cs.bd.function.sdk;

import android.content.Context;
import android.util.Log;

public class FunctionSdk {
    private static FunctionSdk sInstance;
    private String mCid;
    private boolean mLogEnabled;

    public static synchronized FunctionSdk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FunctionSdk();
        }
        return sInstance;
    }

    public void setCid(String cid) {
        mCid = cid;
        Log.i("FunctionSdk", "started, cid=" + cid);
    }

    public void setLogEnabled(boolean logEnabled) {
        mLogEnabled = logEnabled;
    }
}
