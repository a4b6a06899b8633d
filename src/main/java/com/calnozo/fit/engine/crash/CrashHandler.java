/*
 * Installs itself as the process-wide default handler for uncaught exceptions and remembers the
 * handler it replaces. On a crash it logs a line, appends the trace to the log file, then passes
 * the same thread and exception on, so the earlier handler still runs.
 */
package com.calnozo.fit.engine.crash;

import android.content.Context;

import com.calnozo.fit.utils.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes the stack trace of an uncaught exception to files/crash.log, then hands the exception
 * on to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private File mLogFile;

    public CrashHandler() {
    }

    /**
     * A second init in the same process is ignored, so the handler never chains to itself.
     */
    public void init(Context context) {
        if (Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler) {
            return;
        }
        mLogFile = new File(context.getFilesDir(), "crash.log");
        // The previous handler is read before this one is installed; in the other order it would
        // be this handler itself, and every crash would loop.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Logger.log(TAG, "uncaught exception in " + thread.getName() + ": " + throwable);
        try {
            // The true flag appends, so traces of earlier crashes stay in the file.
            PrintWriter writer = new PrintWriter(new FileWriter(mLogFile, true));
            writer.println(System.currentTimeMillis() + " " + thread.getName());
            throwable.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            Logger.log(TAG, "can not save crash log: " + e);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        }
    }
}
