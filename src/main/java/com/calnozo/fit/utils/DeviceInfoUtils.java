/*
 * Gathers device, app and network descriptions as strings, and hands the id and version lookups
 * over to AppUtils.
 */
package com.calnozo.fit.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class DeviceInfoUtils {

    /**
     * The ANDROID_ID.
     */
    public static String getDeviceId(Context context) {
        return AppUtils.getAndroidId(context);
    }

    /**
     * Model and Android release, e.g. "Pixel 3 Android 9".
     */
    public static String getSystemInfo() {
        return Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    /**
     * The app's version name.
     */
    public static String getAppVersion(Context context) {
        return AppUtils.getVersionName(context, context.getPackageName());
    }

    /**
     * The active network's type name ("WIFI", "MOBILE", ...), or "NONE" when offline.
     */
    public static String getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as "NONE" too, the same test that
        // AppStateUtils.isNetworkConnected makes.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // The type name comes from the system, e.g. "WIFI" or "MOBILE", and is not translated.
        return info.getTypeName();
    }
}
