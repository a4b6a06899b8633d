/*
 * Turns the system-dialog close broadcast into home-key events for one listener, chosen by the
 * "reason" extra of the intent.
 */
package com.calnozo.fit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for ACTION_CLOSE_SYSTEM_DIALOGS. Reports the home key as type 1 and the recent-apps
 * key as type 2; other reasons are ignored.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {

    public interface OnHomeKeyListener {
        void onHomeKey(int type);
    }

    private OnHomeKeyListener onHomeKeyListener;

    public void setOnHomeKeyListener(OnHomeKeyListener onHomeKeyListener) {
        this.onHomeKeyListener = onHomeKeyListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra("reason");
        if ("homekey".equals(reason)) {
            // The listener must be set before the receiver is registered, because a null listener
            // makes this call throw NullPointerException.
            onHomeKeyListener.onHomeKey(1);
        } else if ("recentapps".equals(reason)) {
            onHomeKeyListener.onHomeKey(2);
        }
    }
}
