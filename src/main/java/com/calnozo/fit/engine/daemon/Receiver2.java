/*
 * Accepts broadcasts and does nothing with them, since onReceive is empty and never reads the
 * intent.
 */
package com.calnozo.fit.engine.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver of the daemon's assistant (":process2") process pair; the daemon SDK only needs it to exist.
 */
public class Receiver2 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
