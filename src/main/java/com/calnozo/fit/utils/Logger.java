/*
 * Thin static wrappers over android.util.Log with a shared default tag. isDebug reads the
 * debuggable state through AppStateUtils on the application context.
 */
package com.calnozo.fit.utils;

import android.util.Log;

import com.calnozo.fit.SportApp;

/**
 * App logging through android.util.Log. log writes at info level, debug at debug level.
 */
public class Logger {

    private static final String TAG = "SportApp";

    /**
     * True when the app runs in debug mode (a debuggable build).
     */
    public static boolean isDebug() {
        return AppStateUtils.isDebugMode(SportApp.getAppContext());
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        // The parameter is typed String, so String.valueOf(Object) is chosen and a null message is
        // logged as the text "null".
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
