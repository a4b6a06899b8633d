/*
 * A lazily created singleton whose update check hands straight off to AppUtils.goToGooglePlay.
 */
package com.calnozo.fit.engine.update;

import android.app.Activity;

import com.calnozo.fit.utils.AppUtils;

/**
 * Update check. There is no update server, so the check opens the app's Google Play page, which
 * offers the newest version.
 */
public class UpdateManager {

    public static UpdateManager getInstance() {
        return Holder.INSTANCE;
    }

    private UpdateManager() {
    }

    public void checkUpdate(Activity activity) {
        AppUtils.goToGooglePlay();
    }

    /**
     * The instance is built when getInstance first loads this holder, and class initialization
     * builds it only once.
     */
    private static class Holder {
        private static final UpdateManager INSTANCE = new UpdateManager();
    }
}
