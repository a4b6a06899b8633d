// Plain stand-in for the Intowow ad SDK: records that it was started.
package com.intowow.sdk;

import android.content.Context;
import android.util.Log;

public class I2WAPI {
    private static boolean sStarted;

    public static void init(Context context) {
        init(context, false, false);
    }

    public static void init(Context context, boolean testMode, boolean verbose) {
        sStarted = true;
        Log.i("I2WAPI", "started, test=" + testMode + " verbose=" + verbose);
    }
}
