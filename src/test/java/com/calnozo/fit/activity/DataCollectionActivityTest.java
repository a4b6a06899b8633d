/*
 * Drives withdrawal of data-collection consent end to end under Robolectric: from settings to the
 * consent screen, a first uncheck while a.setDeleteFails is true, then a retry with it false. The
 * click and text helpers act on whichever dialog was shown last, and click drains the main looper
 * so queued work runs before the next assertion. After the successful retry the test fires the
 * activity alarms that were scheduled and calls Application.onCreate again to replay the restart,
 * which should lead to PrivacyActivity.
 */
package com.calnozo.fit.activity;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calnozo.fit.TestSupport;
import com.cs.bd.gdpr.a.a;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataCollectionActivityTest {

    /**
     * Runs after every test, so a test that fails midway cannot leave a.setDeleteFails on for the
     * next test in the same JVM.
     */
    @After
    public void deletionSucceedsAgain() {
        a.setDeleteFails(false);
    }

    /** Failure shows the retry dialog; its retry succeeds, and the restarted app asks consent again. */
    @Test
    public void withdrawingConsentDeletesTheDataAndRestartsIntoThePrivacyScreen() {
        SettingActivity settings = SettingActivityTest.openSettings();
        // Settings row 2 starts DataCollectionActivity; the next line takes that started intent to
        // build the screen.
        SettingActivityTest.clickRow((RecyclerView) settings.findViewById(R.id.recycle_view), 2);
        DataCollectionActivity screen = Robolectric.buildActivity(DataCollectionActivity.class,
                TestSupport.nextStarted(DataCollectionActivity.class)).setup().get();
        CheckBox consent = screen.findViewById(R.id.cb_switch);
        assertTrue(consent.isChecked());
        screen.findViewById(R.id.tv_learn_more).performClick();
        // Visiting Learn more must leave consent untouched; the same checkbox is used below.
        Robolectric.buildActivity(LearnMoreActivity.class, TestSupport.nextStarted(LearnMoreActivity.class)).setup();

        a.setDeleteFails(true);
        consent.performClick();
        // The uncheck is not applied at once: the box stays checked while the dialog decides.
        assertTrue(consent.isChecked());
        click(R.id.tv_dialog_cancel);
        // After tv_dialog_cancel, the latest dialog shows the network-error text, so the failed
        // attempt has replaced the first dialog.
        assertEquals(screen.getString(R.string.dialog_delete_user_data_network_error_content), text(R.id.tv_dialog_content));
        assertTrue(a.m().l());
        // The process is not killed on failure, so the retry can still happen in this process.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        a.setDeleteFails(false);
        // Confirm on the error dialog retries. With failure off, the box ends unchecked, a.m().l()
        // is false and the process is killed.
        click(R.id.tv_dialog_confirm);
        assertFalse(a.m().l());
        assertFalse(consent.isChecked());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Only alarms whose PendingIntent starts an activity are fired, since only those can
        // relaunch the app.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.operation != null && shadowOf(alarm.operation).isActivity()) {
                alarms.fireAlarm(alarm);
            }
        }
        // Calling onCreate a second time replays the application start-up that the new process
        // would run.
        app.onCreate(); // the restarted process
        Robolectric.buildActivity(StartActivity.class, TestSupport.nextStarted(StartActivity.class)).setup();
        // With consent withdrawn, StartActivity must hand on to PrivacyActivity.
        TestSupport.nextStarted(PrivacyActivity.class);
    }

    /**
     * Idling after the click lets posted callbacks and dialog changes finish before the caller
     * asserts.
     */
    private static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private static String text(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }
}
