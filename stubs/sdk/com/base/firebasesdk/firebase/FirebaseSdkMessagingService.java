// Plain stand-in for the base Firebase SDK: a push message arriving as the extras of a start intent is handed to a(...).
package com.base.firebasesdk.firebase;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public abstract class FirebaseSdkMessagingService extends Service {

    /** A data message. */
    public abstract void a(Map<String, String> data);

    /** The same message as a model. */
    public abstract void a(com.base.firebasesdk.c.a message);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            Map<String, String> data = new HashMap<>();
            for (String key : extras.keySet()) {
                data.put(key, String.valueOf(extras.get(key)));
            }
            a(data);
            a(new com.base.firebasesdk.c.a(data));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
