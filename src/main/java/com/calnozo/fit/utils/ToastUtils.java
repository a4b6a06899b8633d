/*
 * Shows short or long toasts from anywhere, using the context from SportApp.
 */
package com.calnozo.fit.utils;

import android.widget.Toast;

import com.calnozo.fit.SportApp;

/**
 * Toasts on the application context, so they outlive the calling screen.
 */
public class ToastUtils {

    public static void showToast(String text) {
        // Toast.makeText and show need a thread with a Looper, normally the main thread.
        Toast.makeText(SportApp.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String text) {
        Toast.makeText(SportApp.getAppContext(), text, Toast.LENGTH_LONG).show();
    }
}
