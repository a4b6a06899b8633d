// Plain stand-in for the charge-locker plug-in: records that it was started or stopped, shows no lock screen.
package com.cs.bd.dyload.pl.chargelocker;

import android.content.Context;
import android.util.Log;

public class ChargeLockerAPI {
    private static final String TAG = "ChargeLockerAPI";
    private static boolean sShowLog;
    private static boolean sStarted;

    public static void setShowLog(Context context, boolean showLog) {
        sShowLog = showLog;
    }

    public static void initAPI(Context context, String key, long installTime, int upgrade, String userFrom, int productId) {
        sStarted = true;
        Log.i(TAG, "started: product=" + productId + " upgrade=" + upgrade + " from=" + userFrom + " log=" + sShowLog);
    }

    public static void stopChargeLockerService(Context context, long delay) {
        sStarted = false;
        Log.i(TAG, "stopped");
    }
}
