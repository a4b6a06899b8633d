/*
 * Runs a first launch through privacy consent, DataService and MainActivity, then exercises
 * reminders. The guide sets one at 19:00, the reminder list adds a second two hours from now at
 * :30, edit mode deletes the first, and the remaining alarm's id and trigger time are checked. A
 * finished workout from two days ago makes firing that alarm post a notification whose tap opens
 * that course. reminderAlarms keeps only alarms with the reminder action, so other alarms never
 * count. Repository reads go through TestSupport.onWorker and are polled with waitFor.
 */
package com.calnozo.fit.activity;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.calnozo.fit.TestSupport;
import com.calnozo.fit.engine.repository.DataRepository;
import com.calnozo.fit.engine.service.DataService;
import com.calnozo.fit.entity.model.Course;
import com.calnozo.fit.entity.model.Reminder;
import com.calnozo.fit.entity.model.WorkoutRecord;
import com.calnozo.fit.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;
import server.ContentServer;

import static com.calnozo.fit.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderFlowTest {

    /**
     * Action of reminder alarm intents; reminderAlarms compares it exactly.
     */
    private static final String ALARM = "fitness.abs.butt.gymworkout.loseweight.exercises.action.reminder.alarm";

    @Test
    public void guideListAlarmNotificationAndTap() throws Exception {
        ContentServer server = TestSupport.startServer(TestSupport.copyCatalogue());
        Application app = RuntimeEnvironment.getApplication();
        try {
            Robolectric.buildActivity(StartActivity.class, TestSupport.launcherIntent()).setup();
            Robolectric.buildActivity(PrivacyActivity.class, nextStarted(PrivacyActivity.class)).setup().get()
                    .findViewById(R.id.tv_agree).performClick();
            ShadowLooper.idleMainLooper();
            // Agreeing to the privacy terms starts DataService. Robolectric only records that
            // start, so the service is built by hand on the next line.
            Intent service = shadowOf(app).getNextStartedService();
            assertEquals(DataService.class.getName(), service.getComponent().getClassName());
            Robolectric.buildService(DataService.class, service).create();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(MainActivity.class)).setup().get();
            RecyclerView courses = main.findViewById(R.id.course_recycle_view);
            TestSupport.waitFor(() -> courses.getAdapter().getItemCount() == 3);

            // First launch: the guide opens at 19:00 and sets the first reminder.
            ReminderGuideActivity guide = Robolectric.buildActivity(ReminderGuideActivity.class,
                    nextStarted(ReminderGuideActivity.class)).setup().get();
            // On first launch the guide opens with the picker at hour 19.
            assertEquals(19, ((TimePicker) guide.findViewById(R.id.time_picker)).getHour());
            guide.findViewById(R.id.btn_set).performClick();
            // The guide saves asynchronously; poll until one reminder is stored.
            TestSupport.waitFor(() -> TestSupport.onWorker(() -> DataRepository.getInstance().getAllReminders()).size() == 1);

            main.getTitleView().getDrawerMenuIv().performClick();
            RecyclerView drawer = main.findViewById(R.id.drawer_recycler_view);
            // Drawer row 1 opens the reminder list.
            drawer.findViewHolderForAdapterPosition(1).itemView.performClick();
            ReminderActivity activity = Robolectric.buildActivity(ReminderActivity.class,
                    nextStarted(ReminderActivity.class)).setup().get();
            RecyclerView list = activity.findViewById(R.id.recycle_view);
            TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);

            // Add a second one two hours on, at :30 (ids are creation seconds).
            Thread.sleep(1000);
            activity.findViewById(R.id.btn_bottom).performClick();
            View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.time_picker).getRootView();
            // Wraps past midnight: at 23:10, (23 + 2) % 24 gives hour 1.
            int hour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2) % 24;
            ((TimePicker) dialog.findViewById(R.id.time_picker)).setHour(hour);
            ((TimePicker) dialog.findViewById(R.id.time_picker)).setMinute(30);
            dialog.findViewById(R.id.tv_dialog_confirm).performClick();
            // Waiting for two laid-out children as well makes getChildAt(1) below safe to use.
            TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);

            // Its alarm: the next time at hour:30.
            Calendar expected = Calendar.getInstance();
            expected.set(Calendar.HOUR_OF_DAY, hour);
            expected.set(Calendar.MINUTE, 30);
            expected.set(Calendar.SECOND, 0);
            expected.set(Calendar.MILLISECOND, 0);
            // A time already past today moves to tomorrow: at 23:10 with hour 1, 01:30 today is
            // past, so the expected trigger is 01:30 the next day.
            if (expected.getTimeInMillis() <= System.currentTimeMillis()) {
                expected.add(Calendar.DAY_OF_YEAR, 1);
            }
            // A long press on the first row enters edit mode with that row checked; delete it.
            list.getChildAt(0).performLongClick();
            CheckBox first = list.getChildAt(0).findViewById(R.id.checkbox_reminder);
            TestSupport.waitFor(() -> first.getVisibility() == View.VISIBLE);
            assertTrue(first.isChecked());
            assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.checkbox_reminder)).isChecked());
            activity.findViewById(R.id.btn_bottom).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
            TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
            Reminder kept = TestSupport.onWorker(() -> DataRepository.getInstance().getAllReminders()).get(0);
            // Time is stored in minutes since midnight: hour 21 gives 21 * 60 + 30 = 1290.
            assertEquals(hour * 60 + 30, kept.getTime());

            ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
            List<ShadowAlarmManager.ScheduledAlarm> reminderAlarms = reminderAlarms(alarms);
            assertEquals(1, reminderAlarms.size());
            ShadowAlarmManager.ScheduledAlarm alarm = reminderAlarms.get(0);
            // The alarm intent carries the reminder id in extra "id"; 0 is only the default if the
            // extra is missing.
            assertEquals(kept.getId(), shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", 0));
            assertEquals(expected.getTimeInMillis(), alarm.getTriggerAtMs());

            // A course trained two days ago: the alarm posts the course notification.
            WorkoutRecord record = new WorkoutRecord();
            // 2 * 86400000 ms puts the finished workout two days back.
            record.setTime(System.currentTimeMillis() - 2 * 86400000L);
            record.setType(2);
            record.setId("c_core_basics");
            record.setFinished(true);
            DataRepository.getInstance().saveWorkoutRecord(record);
            // The record must be readable before the alarm fires, or the notification would not
            // have it.
            TestSupport.waitFor(() -> TestSupport.onWorker(() -> DataRepository.getInstance().getWorkoutRecordByType(2)) != null);
            alarms.fireAlarm(alarm);
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            TestSupport.waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1);
            // The next alarm is set again, and again when DataService starts.
            TestSupport.waitFor(() -> reminderAlarms(alarms).size() == 1);
            ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(reminderAlarms(alarms).get(0).operation);
            Robolectric.buildService(DataService.class).create();
            TestSupport.waitFor(() -> reminderAlarms(alarms).size() == 1);

            Notification notification = shadowOf(notifications).getAllNotifications().get(0);
            // Clears earlier started intents so the next started activity is the one from the
            // notification tap.
            shadowOf(app).clearNextStartedActivities();
            notification.contentIntent.send();
            ShadowLooper.idleMainLooper();
            // The course arrives as the key_course parcelable extra.
            Course course = nextStarted(CourseDetailActivity.class).getParcelableExtra("key_course");
            assertEquals("c_core_basics", course.getId());
        } finally {
            server.stop();
        }
    }

    /**
     * Builds a new list on each call, so a waitFor condition sees the alarms scheduled at that
     * moment.
     */
    private static List<ShadowAlarmManager.ScheduledAlarm> reminderAlarms(ShadowAlarmManager alarms) {
        List<ShadowAlarmManager.ScheduledAlarm> list = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (ALARM.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                list.add(alarm);
            }
        }
        return list;
    }

}
