/*
 * Throttles clicks by uptime and forwards the accepted ones to onNoDoubleClick; each instance
 * keeps its own last time.
 */
package com.calnozo.fit.entity.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a click coming less than 1 s after the last one it passed on.
 */
public abstract class OnNoDoubleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 1000;

    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Clicks at 5000, 5400 and 6100 ms: the first and third pass, and 5400 is dropped as 400
        // ms too soon.
        if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
