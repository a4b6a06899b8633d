// Plain stand-in for the keep-alive daemon SDK: the boot receiver; booting starts the app process, which starts the daemon.
package com.cs.bd.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("DaemonClient", "boot: " + intent.getAction());
    }
}
