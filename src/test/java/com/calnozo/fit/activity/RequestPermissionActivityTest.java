/*
 * Checks that a start of an install recorded as made by an older version code, with permissions
 * not yet granted, asks for them from a separate screen in the background. The test feeds that
 * screen a granted answer and checks that it finishes, uploads a statistics record of the answer,
 * and kills the process when destroyed. A main screen then runs its whole lifecycle to show that
 * the kill is not repeated.
 */
package com.calnozo.fit.activity;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Process;

import com.calnozo.fit.TestSupport;
import com.calnozo.fit.db.PreferenceStore;
import com.calnozo.fit.utils.PermissionChecker;
import com.cs.statistic.StatisticsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequestPermissionActivityTest {

    @Test
    public void oldInstallStartAsksInTheBackgroundCountsTheAnswerAndKillsTheProcessOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // The install version code is written before the application's onCreate runs, because that
        // start is what reads it.
        PreferenceStore.getInstance("sp_user").putInt("key_user_install_version_code", 17);
        app.onCreate(); // a start of an install made by version 17, permissions not granted
        // Runs 1.5 s of main-looper time so work that onCreate posts with a delay can launch the
        // permission screen before nextStarted looks for its intent.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        ActivityController<RequestPermissionActivity> controller = Robolectric.buildActivity(RequestPermissionActivity.class,
                TestSupport.nextStarted(RequestPermissionActivity.class)).setup();
        RequestPermissionActivity activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The answer below is routed by this request code, so the screen must have asked under
        // PermissionChecker's code.
        assertEquals(PermissionChecker.REQUEST_CODE, request.requestCode);

        // Granting in the shadow application keeps later permission checks in line with the
        // results array passed below.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // Robolectric shows no permission dialog, so the answer is delivered by calling the
        // callback directly.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.isFinishing());
        String stats = StatisticsManager.getUploadedRecords().toString();
        assertTrue(stats, stats.contains("1560||1||f000_background_request_permission_state"));
        controller.destroy();
        // The kill comes from destroying the screen, not from finishing it.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // The main screen's exit shares the guard, so the process is not killed a second time.
        ShadowProcess.clearKilledProcesses();
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }
}
