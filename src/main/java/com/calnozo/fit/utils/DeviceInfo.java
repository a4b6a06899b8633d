/*
 * Builds a fixed four-line text from android.os.Build constants, with lines joined by "\n" and no
 * newline at the end.
 */
package com.calnozo.fit.utils;

import android.os.Build;

/**
 * Device description sent with user feedback.
 */
public class DeviceInfo {

    /**
     * One "key=value" line each for brand, model, Android release and SDK level.
     */
    public static String getSummary() {
        return "Brand=" + Build.BRAND
                + "\nModel=" + Build.MODEL
                + "\nAndroid=" + Build.VERSION.RELEASE
                + "\nSDK=" + Build.VERSION.SDK_INT;
    }
}
