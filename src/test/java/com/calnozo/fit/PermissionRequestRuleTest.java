/*
 * Checks when starting the application opens RequestPermissionActivity. In the first test, each
 * case sets one condition, reruns the application's onCreate through startAsks and puts the
 * setting back. Only the last case, with none of those conditions set, expects the ask. The second
 * test destroys the request screen after the main-screen flag is set, and checks that the process
 * was not killed.
 */
package com.calnozo.fit;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Process;

import com.calnozo.fit.activity.RequestPermissionActivity;
import com.calnozo.fit.activity.StartActivity;
import com.calnozo.fit.db.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SportApp's background permission request and RequestPermissionActivity's process-kill guard. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestRuleTest {

    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The preference file whose key_has_activity flag the cases set and clear.
     */
    private final PreferenceStore request = PreferenceStore.getInstance("key_permission_request");

    @Test
    public void onlyAStartOfAnInstallOlderThan18WithoutPermissionsAndMainScreenAsks() {
        installedBy(18);
        assertFalse(startAsks(false));

        installedBy(17);
        shadowOf(app).grantPermissions(PERMISSIONS);
        assertFalse(startAsks(false));
        shadowOf(app).denyPermissions(PERMISSIONS);

        request.putBoolean("key_has_activity", true);
        assertFalse(startAsks(false));
        request.putBoolean("key_has_activity", false);

        // The launcher screen opened within the 1.5 s.
        assertFalse(startAsks(true));
        // Cleared again, so the last case runs with the flag unset.
        request.putBoolean("key_has_activity", false);

        assertTrue(startAsks(false));
    }

    @Test
    public void theRequestScreenDoesNotKillTheProcessAfterTheMainScreen() {
        installedBy(17);
        request.putBoolean("key_has_activity", true);
        assertFalse(closingRequestScreenKills());
    }

    private static void installedBy(int versionCode) {
        PreferenceStore.getInstance("sp_user").putInt("key_user_install_version_code", versionCode);
    }

    private boolean startAsks(boolean openLauncher) {
        // Clears starts left by earlier cases, so only this run's starts are examined.
        shadowOf(app).clearNextStartedActivities();
        app.onCreate();
        if (openLauncher) {
            Robolectric.buildActivity(StartActivity.class).setup();
        }
        // Only main-looper work that falls due within these 1.5 s runs, so a request posted for
        // later would not be seen.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // Every start is drained, and the result is true if any of them is
        // RequestPermissionActivity.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (RequestPermissionActivity.class.getName().equals(intent.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    private static boolean closingRequestScreenKills() {
        Robolectric.buildActivity(RequestPermissionActivity.class).setup().destroy();
        // ShadowProcess records a kill of the pid instead of ending the test process.
        return ShadowProcess.wasKilled(Process.myPid());
    }
}
