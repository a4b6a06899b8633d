/*
 * Ignores every broadcast: onReceive has an empty body, so delivering an intent here does no work.
 */
package com.calnozo.fit.engine.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver of the daemon's persistent process pair; the daemon SDK only needs it to exist.
 */
public class Receiver1 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
