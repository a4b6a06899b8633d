// Plain stand-in for the cs commerce utils: runs tasks on one shared background thread.
package com.cs.bd.commerce.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CustomThreadExecutorProxy {
    private static final CustomThreadExecutorProxy sInstance = new CustomThreadExecutorProxy();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static CustomThreadExecutorProxy getInstance() {
        return sInstance;
    }

    public void execute(Runnable task) {
        mExecutor.execute(task);
    }
}
