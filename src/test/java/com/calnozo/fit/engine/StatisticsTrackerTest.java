/*
 * Checks statistics delivery: an event logged while online is uploaded at once, while events
 * logged with no network are kept and sent when the repeating upload alarm fires. The test
 * launches the main screen, drops the active network and opens the side drawer, which yields a
 * drawer event and a commerce-entrance event. It then restores the network, fires the alarm and
 * expects those two kept records as the last two uploads, in order.
 */
package com.calnozo.fit.engine;

import android.app.AlarmManager;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.DrawerLayout;

import com.calnozo.fit.activity.MainActivity;
import com.cs.bd.infoflow.sdk.InfoFlowSdk;
import com.cs.statistic.StatisticsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTrackerTest {

    @Test
    public void eventsReachTheSdkAndWhatWasKeptOfflineGoesWithTheEightHourUpload() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(StatisticsManager.getUploadedRecords().contains("101||1560||||t000_main_enter||1||1||||||||||"));

        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the events logged from here on must not be uploaded straight
        // away.
        shadowOf(cm).setActiveNetworkInfo(null);
        main.getTitleView().getDrawerMenuIv().performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Sixty frames of 16 ms each, about a second, with computeScroll on every frame, let the
        // drawer's open animation run to its end.
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        String drawerOpen = "101||1560||1||j000_sidewin||1||||||||||||";
        // The expected entrance record ends with the info flow SDK's version code, so the string
        // is built from that value.
        String cpShow = "101||1561||" + app.getString(R.string.cfg_commerce_cid) + "||CP_local_entrance_f000||1||||||||||||"
                + InfoFlowSdk.getInstance(app).getSdkVersionCode();
        assertFalse(StatisticsManager.getUploadedRecords().contains(drawerOpen));

        shadowOf(cm).setActiveNetworkInfo(network);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Only the alarm with the eight-hour upload action is checked and fired, and its
            // interval must be 8 × 3600 × 1000 = 28,800,000 ms.
            if ("fitness.abs.butt.gymworkout.loseweight.exercises.upload.statistics.8.hour"
                    .equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                assertEquals(8 * 3600 * 1000L, alarm.interval);
                alarms.fireAlarm(alarm);
            }
        }
        // Running the main looper lets the upload started by the alarm finish before the records
        // are read.
        ShadowLooper.idleMainLooper();
        List<String> records = StatisticsManager.getUploadedRecords();
        // The kept events go out together, the drawer event before the entrance event.
        assertEquals(drawerOpen, records.get(records.size() - 2));
        assertEquals(cpShow, records.get(records.size() - 1));
    }
}
