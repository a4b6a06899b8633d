// Plain stand-in for the info-flow SDK: its log, on while the SDK is set up with logging enabled.
package com.cs.bd.infoflow.sdk.core.util;

import android.util.Log;

public class Logger {
    private static boolean sEnabled;

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static void d(String tag, Object... parts) {
        if (sEnabled) {
            Log.d(tag, join(parts));
        }
    }

    public static void e(String tag, Object... parts) {
        if (sEnabled) {
            Log.e(tag, join(parts));
        }
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
