// Plain stand-in for the keep-alive daemon SDK: the notification helper service; it only stops itself.
package com.cs.bd.daemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class NotificationAssistService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
