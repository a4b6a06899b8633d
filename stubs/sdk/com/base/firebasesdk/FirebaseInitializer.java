// Plain stand-in for the base Firebase SDK: records that push was started and hands the app its new token, connects to nothing.
package com.base.firebasesdk;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

public class FirebaseInitializer {
    private static boolean sDebug;
    private static boolean sStarted;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void init(Application application) {
        sStarted = true;
        Log.i("FirebaseInitializer", "push started for " + application.getPackageName() + " debug=" + sDebug);
        // A first start makes the token, which reaches the app's INSTANCE_ID_EVENT service.
        application.startService(new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(application.getPackageName()));
    }
}
