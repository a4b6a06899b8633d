/*
 * Restarts the app by setting an alarm that fires the launch intent shortly after the current
 * process has been killed.
 */
package com.calnozo.fit.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Restarts the app in a new process, so every SDK starts from a fresh initialisation.
 */
public class AppRestarter {

    /**
     * Schedules the launcher activity 100 ms ahead, closes the activity's task and kills the
     * process.
     */
    public static void restart(Activity activity) {
        Context context = activity.getApplicationContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_CANCEL_CURRENT replaces any request-code-0 intent still pending from an earlier
        // restart, so only the newest one fires.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The alarm must be set before killProcess, since nothing after that call runs; RTC does
        // not wake a sleeping device, so the launch can wait until it wakes.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
        activity.finishAffinity();
        // Nothing after this line runs; the alarm set above is what starts the app again.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
