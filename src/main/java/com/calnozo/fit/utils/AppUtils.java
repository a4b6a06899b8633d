/*
 * Looks up facts about this app and the device, namely its version, the process name, the
 * ANDROID_ID and the locale, and opens the app's store page. Methods without a Context argument
 * use SportApp's application context. Version lookups turn a package that is not installed into 0
 * or "" instead of letting the exception escape.
 */
package com.calnozo.fit.utils;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.calnozo.fit.SportApp;

import java.util.List;
import java.util.Locale;

public class AppUtils {

    /**
     * This app's version code.
     */
    public static int getVersionCode() {
        Context context = SportApp.getAppContext();
        return getVersionCode(context, context.getPackageName());
    }

    /**
     * The version code of an installed package, 0 when it is not installed.
     */
    public static int getVersionCode(Context context, String packageName) {
        try {
            // Flags of 0 ask for no extra package data, which is enough to read the version
            // fields.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * This app's version name.
     */
    public static String getVersionName() {
        Context context = SportApp.getAppContext();
        return getVersionName(context, context.getPackageName());
    }

    /**
     * The version name of an installed package, "" when it is not installed.
     */
    public static String getVersionName(Context context, String packageName) {
        try {
            // A package that declares no version name returns null here, which differs from the
            // not-installed case.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Name of the process this code runs in, null when it is not listed.
     */
    public static String getProcessName(Context context) {
        // Matching by pid picks this process out of the app's running processes, so each process
        // of a multi-process app gets its own name.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null; the loop is then skipped and the method returns
        // null.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Country of the app's current locale.
     */
    public static String getCountry(Context context) {
        // Uses the resources' configuration locale, e.g. an English-in-the-US locale gives "US".
        return context.getResources().getConfiguration().locale.getCountry();
    }

    public static String getLanguage() {
        // This is the JVM default locale, which can differ from the resources' locale that
        // getCountry reads.
        return Locale.getDefault().getLanguage();
    }

    /**
     * Opens this app's page in the Play Store app, or on the Play web site when no store app is
     * installed.
     */
    public static void goToGooglePlay() {
        Context context = SportApp.getAppContext();
        String packageName = context.getPackageName();
        try {
            // The market: scheme is handled only by a store app; when none is installed
            // startActivity throws ActivityNotFoundException and the https address opens instead.
            startView(context, "market://details?id=" + packageName);
        } catch (ActivityNotFoundException e) {
            // If no app can open the web address either, this second call throws out of the
            // method.
            startView(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    private static void startView(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is required because an application context is not an activity and cannot start
        // one in an existing task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
