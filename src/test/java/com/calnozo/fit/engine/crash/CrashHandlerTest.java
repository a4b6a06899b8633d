/*
 * Checks that init installs an uncaught-exception handler that writes the failure to crash.log in
 * the app's files directory and then passes it on to whatever handler was the default before init.
 * A recording handler is put in place first so that init captures it, and the real default comes
 * back in finally.
 */
package com.calnozo.fit.engine.crash;

import android.app.Application;

import com.calnozo.fit.engine.manager.SdkInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void installedAtInitItSavesAnUncaughtExceptionAndHandsItOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        try {
            SdkInitializer.init();
            Thread thread = new Thread(() -> {
                throw new IllegalStateException("boom");
            }, "worker");
            thread.start();
            // join returns only after the dying thread has run the uncaught-exception handlers, so
            // the file and the list are complete by the checks below.
            thread.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
        assertEquals("boom", handedOn.get(0).getMessage());
        String log = new String(Files.readAllBytes(new File(app.getFilesDir(), "crash.log").toPath()));
        assertTrue(log.contains(" worker\njava.lang.IllegalStateException: boom"));
    }
}
