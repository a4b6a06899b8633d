/*
 * Checks, against the package manager's view of the manifest, that the boot receiver is enabled,
 * that InnerService is declared, and that the first "DaemonClient" log line names two service and
 * receiver pairs with their process and four intervals. Nothing in the test body starts the
 * daemon, so that line has to come from the application's own startup. The expected text is built
 * from the declared component info, so it follows whatever process and class names the manifest
 * gives.
 */
package com.calnozo.fit.engine.daemon;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;

import com.calnozo.fit.engine.service.DataService;
import com.calnozo.fit.engine.service.EmptyService;
import com.cs.bd.daemon.BootCompleteReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DaemonManagerTest {

    /** The app's start runs the daemon with pairs of declared components, each pair in its own process. */
    @Test
    public void startedWithTheAppItNamesDeclaredPairsInTheirProcesses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm.getComponentEnabledSetting(new ComponentName(app, BootCompleteReceiver.class)));
        // This only checks the declaration: getServiceInfo throws NameNotFoundException when the
        // service is missing.
        pm.getServiceInfo(new ComponentName(app, DataService.InnerService.class), 0);
        String started = ShadowLog.getLogsForTag("DaemonClient").get(0).msg;
        String pairs = pair(pm.getServiceInfo(new ComponentName(app, EmptyService.class), 0),
                pm.getReceiverInfo(new ComponentName(app, Receiver1.class), 0))
                + ", " + pair(pm.getServiceInfo(new ComponentName(app, Service2.class), 0),
                pm.getReceiverInfo(new ComponentName(app, Receiver2.class), 0));
        assertTrue(started, started.contains("[" + pairs + "] intervals 300/300/300/120"));
    }

    /**
     * Gives process:serviceClass/receiverClass, after failing if the service and receiver run in
     * different processes.
     */
    private static String pair(ComponentInfo service, ComponentInfo receiver) {
        assertEquals(service.processName, receiver.processName);
        return service.processName + ":" + service.name + "/" + receiver.name;
    }
}
