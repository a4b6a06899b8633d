// Plain stand-in for the float-window ad SDK: records its parameters and that it was started, shows no window.
package com.cs.bd.fwad.api;

import android.content.Context;
import android.util.Log;

public class FwadApi {
    private static final String TAG = "FwadApi";
    private static Params sParams;
    private static boolean sTestServer;
    private static boolean sStarted;

    public static void setOtherParams(Context context, Params params) {
        sParams = params;
    }

    public static void init(Context context, String buyChannel, int userType, String channel) {
        sStarted = true;
        Log.i(TAG, "started: buyChannel=" + buyChannel + " userType=" + userType + " channel=" + channel);
    }

    public static void setsTestServer(boolean testServer) {
        sTestServer = testServer;
    }

    public static void closeFloatWindow(Context context, boolean release) {
        Log.i(TAG, "float window closed");
    }

    public static class Params {
        long mInstallTime;
        boolean mUpgradeUser;

        public Params setInstallTime(long installTime) {
            mInstallTime = installTime;
            return this;
        }

        public Params setIsUpgradeUser(boolean upgradeUser) {
            mUpgradeUser = upgradeUser;
            return this;
        }
    }
}
