// Plain stand-in for the keep-alive daemon SDK: records its configuration and that it was started, keeps nothing alive.
package com.cs.bd.daemon;

import android.content.Context;
import android.util.Log;

public class DaemonClient {
    private static final DaemonClient sInstance = new DaemonClient();
    private DaemonConfigurations mConfigurations;
    private boolean mStarted;
    private boolean mEnabled = true;

    public static DaemonClient getInstance() {
        return sInstance;
    }

    public void init(DaemonConfigurations configurations) {
        mConfigurations = configurations;
    }

    public void start(Context context) {
        mStarted = true;
        Log.i("DaemonClient", "started in " + context.getPackageName() + " with " + mConfigurations);
    }

    public void setEnabled(Context context, boolean enabled) {
        mEnabled = enabled;
        Log.i("DaemonClient", "enabled=" + enabled);
    }
}
