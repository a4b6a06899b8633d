/*
 * Refuses binding by returning null from onBind and adds no other behaviour to the base Service.
 */
package com.calnozo.fit.engine.daemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service of the daemon's assistant process pair (":process2"); it only has to exist.
 */
public class Service2 extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
