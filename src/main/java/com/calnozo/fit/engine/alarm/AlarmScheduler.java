/*
 * Schedules and cancels broadcast alarms limited to this app's package. Repeating alarms are keyed
 * by a request code and an action, and reminders get one exact alarm each, keyed by the reminder
 * id. Cancelling rebuilds an equivalent PendingIntent so the system can find the registered alarm.
 */
package com.calnozo.fit.engine.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.AlarmManagerCompat;

import com.calnozo.fit.entity.model.Reminder;

public class AlarmScheduler {
    /**
     * requestCode is the PendingIntent request code. Together with action it identifies the alarm, so
     * cancelAlarm must receive the same pair. firstTime is wall-clock milliseconds, and the alarm
     * wakes the device.
     */
    public static void scheduleRepeating(Context context, int requestCode, long firstTime, long intervalTime, String action) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The same pair yields the same PendingIntent, so scheduling again replaces the earlier
        // alarm instead of adding a second.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode,
                new Intent(action).setPackage(context.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, intervalTime, pendingIntent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public static void cancelAlarm(Context context, int requestCode, String action) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode,
                new Intent(action).setPackage(context.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            alarmManager.cancel(pendingIntent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public static void setReminder(Context context, Reminder reminder) {
        int id = reminder.getId();
        long alarmTime = reminder.getNextAlarmTime();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("fitness.abs.butt.gymworkout.loseweight.exercises.action.reminder.alarm").setPackage(context.getPackageName());
        // Extras are not part of PendingIntent matching, so cancelReminder finds this alarm from
        // the action and id alone.
        intent.putExtra("id", reminder.getId());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            // One exact wake-up alarm that does not repeat by itself.
            AlarmManagerCompat.setExact(alarmManager,AlarmManager.RTC_WAKEUP,alarmTime,pendingIntent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public static void cancelReminder(Context context, Reminder reminder) {
        // Matches setReminder's alarm because it uses the same action and the reminder id as the
        // request code.
        cancelAlarm(context, reminder.getId(), "fitness.abs.butt.gymworkout.loseweight.exercises.action.reminder.alarm");
    }

}
