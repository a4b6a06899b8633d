// Plain stand-in for the base Firebase SDK: on start, hands the local push token to a(token).
package com.base.firebasesdk.firebase;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.firebase.iid.FirebaseInstanceId;

public abstract class FirebaseSdkInstanceIdService extends Service {

    /** The push token was (re)made. */
    public abstract void a(String token);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        a(FirebaseInstanceId.getInstance().getToken());
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
