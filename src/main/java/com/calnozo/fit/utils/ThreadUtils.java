/*
 * Dispatches runnables either to one shared worker thread or to the main looper, immediately or
 * after a delay.
 */
package com.calnozo.fit.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread that runs tasks in the order they are posted, and the main-thread Handler.
 */
public class ThreadUtils {

    /**
     * With a single worker, a long task delays every later one. This class never shuts the
     * executor down.
     */
    private static final ExecutorService sBackground = Executors.newSingleThreadExecutor();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void runInBackground(Runnable runnable) {
        sBackground.execute(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        sMainHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        // Runs on the main thread after delayMillis. The handler is private, so callers cannot
        // remove a posted runnable through this class.
        sMainHandler.postDelayed(runnable, delayMillis);
    }
}
