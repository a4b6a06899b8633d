/*
 * Checks that the Firebase token event started by init and a push message built by the test
 * resolve through the manifest to InstanceIdService and MessageService, and that each service logs
 * under "FirebaseMessage". The test builds and starts each service itself, token first, so the log
 * must hold the token line and then the message line.
 */
package com.calnozo.fit.engine.service;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.calnozo.fit.engine.manager.SdkInitializer;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushServicesTest {

    @Test
    public void theNewTokenAndAMessageReachTheirServicesAndAreLogged() {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        SdkInitializer.init();
        Intent tokenEvent;
        // init starts other services too, so started intents are skipped until the token event; if
        // the queue runs out, the null intent fails the loop condition with a
        // NullPointerException.
        do {
            tokenEvent = shadowOf(app).getNextStartedService();
        } while (!"com.google.firebase.INSTANCE_ID_EVENT".equals(tokenEvent.getAction()));
        assertEquals(InstanceIdService.class.getName(), pm.resolveService(tokenEvent, 0).serviceInfo.name);
        Robolectric.buildService(InstanceIdService.class, tokenEvent).create().startCommand(0, 1);

        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName())
                .putExtra("title", "Time to train");
        assertEquals(MessageService.class.getName(), pm.resolveService(message, 0).serviceInfo.name);
        Robolectric.buildService(MessageService.class, message).create().startCommand(0, 2);

        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("FirebaseMessage");
        assertEquals("onTokenUpdate: " + FirebaseInstanceId.getInstance().getToken(), logged.get(0).msg);
        // The message intent's extras are expected in the log as a map.
        assertEquals("onMessage: {title=Time to train}", logged.get(1).msg);
    }
}
