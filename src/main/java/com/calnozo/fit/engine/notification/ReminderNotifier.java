/*
 * Shows workout reminder notifications and logs each one shown to the statistics tracker. One
 * lazily created instance first registers the notification channel (on Android 8 and later), and
 * each of the three public show methods then builds a title and text, wraps a click broadcast in a
 * PendingIntent and hands everything to showNotification. That method posts the notification on
 * the shared channel and records a statistics event tagged "0", "1" or "2" according to which
 * reminder kind was shown. The notification id chosen by the caller is used both as the
 * notification id and as the PendingIntent request code.
 */
package com.calnozo.fit.engine.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.RemoteViews;

import com.calnozo.fit.SportApp;
import com.calnozo.fit.engine.StatisticsTracker;
import com.calnozo.fit.entity.constants.AppConstants;
import com.calnozo.fit.entity.constants.StatisticOperateCode;
import com.calnozo.fit.entity.model.Course;
import com.calnozo.fit.entity.model.TrainingCamp;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import java.util.Random;

/**
 * 推送主类.
 */
public class ReminderNotifier {
    /**
     * The builder in showNotification posts to this id, so on Android 8 and later the channel
     * registered in the constructor must exist first; it does, because every show method is
     * reached through getInstance, which runs the constructor.
     */
    private static final String CHANNEL_ID = AppConstants.NOTIFICATION_CHANNEL;
    private static final String CHANNEL_NAME = AppConstants.NOTIFICATION_CHANNEL;

    /**
     * The instance is created when the holder class is first loaded, which is the first call here;
     * class initialization runs once even if several threads call this at the same time.
     */
    public static ReminderNotifier getInstance() {
        return ReminderNotifierHolder.INSTANCE;
    }

    private ReminderNotifier() {
        // Notification channels exist only from API 26; older versions ignore the channel id
        // passed to the builder, so nothing needs registering there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // create notification channel and register
            NotificationManager manager = (NotificationManager) SportApp.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLightColor(Color.GREEN);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * 推送单个锻炼提醒.
     */
    public void showReminder(int notificationId) {
        Context context = SportApp.getAppContext();
        String title = context.getString(R.string.notification_reminder_title);
        String[] contentArray = context.getResources().getStringArray(R.array.notification_reminder_msg);
        // Picks one message uniformly at random, so repeated reminders vary; the resource array
        // must hold at least one entry, because nextInt(0) throws IllegalArgumentException.
        String content = contentArray[new Random().nextInt(contentArray.length)];

        Intent intent = new Intent("fitness.abs.butt.gymworkout.loseweight.exercises.action.notification.click");
        // Restricting the broadcast to this app's package means only this app's receivers get the
        // click.
        intent.setPackage(SportApp.getAppContext().getPackageName());
        intent.putExtra("type", "reminder");
        // The text actually shown also travels with the click, so the receiver can report which
        // message the user tapped.
        intent.putExtra("statistics_mark", content);
        // Using notificationId as the request code keeps PendingIntents for different ids apart;
        // for an id that is already pending, FLAG_UPDATE_CURRENT replaces its extras with this
        // intent's.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                notificationId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        showNotification(notificationId, context, pendingIntent, title, content, "0");
    }

    /**
     * 推送训练计划锻炼提醒.
     */
    public void showCampReminder(int notificationId, TrainingCamp camp) {
        Context context = SportApp.getAppContext();
        String title = camp.getLocalName();
        // Fills the message with the camp's finished days and its total days, for example 3 and
        // 30.
        String content = context.getString(
                R.string.notification_reminder_camp_msg,
                camp.getFinishedDays(),
                camp.getDaysNum());

        Intent intent = new Intent("fitness.abs.butt.gymworkout.loseweight.exercises.action.notification.click");
        intent.setPackage(SportApp.getAppContext().getPackageName());
        intent.putExtra("type", "reminder_camp");
        intent.putExtra("statistics_mark", content);
        // The camp object goes into the intent itself, so the receiver gets it back without a
        // database lookup.
        intent.putExtra("camp", camp);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                notificationId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        showNotification(notificationId, context, pendingIntent, title, content, "1");
    }

    /**
     * 推送课程提醒.
     */
    public void showCourseReminder(int notificationId, Course course, int finishedActions) {
        Context context = SportApp.getAppContext();
        // The title combines the course's localized name with the number of finished actions
        // passed in by the caller.
        String title = context.getString(
                R.string.notification_reminder_course_title,
                course.getLocalName(),
                finishedActions);
        String[] contentArray = context.getResources().getStringArray(R.array.notification_reminder_msg);
        String content = contentArray[new Random().nextInt(contentArray.length)];

        Intent intent = new Intent("fitness.abs.butt.gymworkout.loseweight.exercises.action.notification.click");
        intent.setPackage(SportApp.getAppContext().getPackageName());
        intent.putExtra("type", "reminder_course");
        intent.putExtra("statistics_mark", content);
        intent.putExtra("course", course);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                notificationId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        showNotification(notificationId, context, pendingIntent, title, content, "2");
    }

    private void showNotification(
            int notificationId,
            Context context,
            PendingIntent clickIntent,
            String title,
            String content,
            String reminderType) {

        // A custom layout replaces the default content view; only its title and content text views
        // are filled.
        RemoteViews customView = new RemoteViews(context.getPackageName(), R.layout.notification_reminder);
        customView.setTextViewText(R.id.tv_title, title);
        customView.setTextViewText(R.id.tv_content, content);

        // post notification
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        // On Android 8 and later the channel decides importance, sound and vibration; these
        // builder values govern older versions. The vibration pattern waits 0 ms and then vibrates
        // for 1000 ms, the light blinks 500 ms on and 500 ms off, and auto-cancel removes the
        // notification when it is tapped.
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX)
                .setSmallIcon(R.drawable.notification_icon)
                .setCustomContentView(customView)
                .setContentIntent(clickIntent)
                .setVibrate(new long[]{0, 1000})
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setLights(Color.GREEN, 500, 500)
                .setAutoCancel(true);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Posting again with an id that is already showing replaces that notification instead of
        // adding a second one.
        notificationManager.notify(notificationId, notificationBuilder.build());

        // statistics
        StatisticsTracker.getInstance()
                .newEvent(StatisticOperateCode.SHOW_REMINDER_NOTIFICATION)
                .setType(reminderType)
                .setRemark(content)
                .upload();
    }

    private static class ReminderNotifierHolder {
        private static final ReminderNotifier INSTANCE = new ReminderNotifier();
    }
}
