/*
 * An Android service with no work of its own; onBind returns null, so clients can start it but
 * never bind to it.
 */
package com.calnozo.fit.engine.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service of the daemon's persistent process pair; it only has to exist.
 */
public class EmptyService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
