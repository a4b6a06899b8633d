/*
 * Checks that init starts DataService, that the service schedules a repeating alarm first due
 * about 15 seconds on and then every 8 hours, and that each firing reloads the configs. The effect
 * is read through ConfigManager's main ad position, 1 before any load and 2 after, and through the
 * base config record with id 1628 in the app database. Before the second firing an AB answer is
 * handed to ConfigManager directly and the default locale becomes French; the wait then needs
 * position 2 and a stored "lang" of "fr".
 */
package com.calnozo.fit.engine.service;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import com.calnozo.fit.TestSupport;
import com.calnozo.fit.db.AppDatabase;
import com.calnozo.fit.db.AppDatabaseHolder;
import com.calnozo.fit.engine.ConfigManager;
import com.calnozo.fit.engine.manager.SdkInitializer;
import com.calnozo.fit.engine.repository.DataRepository;
import com.calnozo.fit.entity.a.AbTestRecord;
import com.calnozo.fit.entity.a.ConfigResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataServiceTest {

    private final AppDatabase database = new AppDatabaseHolder().getDatabase();

    @Test
    public void startedAtInitItLoadsTheConfigAfterFifteenSecondsAndEveryEightHours() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkInitializer.init();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DataService.class.getName(), started.getComponent().getClassName());
        long now = System.currentTimeMillis();
        // Robolectric only records started services, so the test builds DataService from the
        // recorded intent and starts it itself.
        Robolectric.buildService(DataService.class, started).create().startCommand(0, 1);

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm refresh = refreshAlarm(alarms);
        // The interval is 8 × 3600 × 1000 = 28,800,000 ms; the first trigger is expected 15000 ms
        // after now, within 5000 ms either way.
        assertEquals(8 * 3600 * 1000L, refresh.interval);
        assertTrue(Math.abs(refresh.triggerAtTime - now - 15000) < 5000);
        // Still 1 before any firing, so the change to 2 awaited below can only come from the
        // alarm.
        assertEquals(1, ConfigManager.getInstance().getMainAdPosition());

        alarms.fireAlarm(refresh);
        TestSupport.waitFor(() -> ConfigManager.getInstance().getMainAdPosition() == 2);
        assertTrue(ConfigManager.getInstance().shouldShowRateDialog());
        // The base config is stored as strict JSON of the answer (S5).
        JsonObject baseConfig = new Gson().getAdapter(JsonObject.class).fromJson(stored(1628));
        assertEquals("en", baseConfig.get("lang").getAsString());

        // The next firing loads both again and hands the AB answer on again.
        ConfigManager.getInstance().updateAbTest(new Gson().fromJson(
                "{datas:{infos_479:{cfgs:[{bodybuilding_ad_position:'5'}]}}}", ConfigResponse.class));
        Locale.setDefault(Locale.FRANCE);
        alarms.fireAlarm(refreshAlarm(alarms));
        TestSupport.waitFor(() -> ConfigManager.getInstance().getMainAdPosition() == 2
                && stored(1628).contains("\"lang\":\"fr\""));
    }

    /**
     * Picks the alarm by its PendingIntent's action and gives null when none matches, which then
     * fails the caller with a NullPointerException.
     */
    private static ShadowAlarmManager.ScheduledAlarm refreshAlarm(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if ("fitness.abs.butt.gymworkout.loseweight.exercises.action_long_hour_request"
                    .equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    /** The raw stored record. */
    private String stored(int id) throws Exception {
        AtomicReference<AbTestRecord> record = new AtomicReference<>();
        // The LiveData delivers once the database query has run; waitFor polls until a record
        // arrives.
        database.abTestDao().getRecord(id).observeForever(record::set);
        TestSupport.waitFor(() -> record.get() != null);
        return record.get().getData();
    }
}
