/*
 * Mutable status of a sync run: flags for uploaded, paused and stopped, plus the last error and a
 * message, starting as false, null and empty. getDeviceInfo fetches the device id, system info and
 * app version anew on each call, using the application context from SportApp, and joins them with
 * "||".
 */
package com.calnozo.fit.entity.sync;

import com.calnozo.fit.SportApp;
import com.calnozo.fit.utils.DeviceInfoUtils;

public class SyncState {
    private boolean uploaded = false;
    private boolean paused = false;
    private String lastError = null;
    private String message = "";
    private boolean stopped;

    public boolean getUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public boolean getPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public String getLastError() {
        return lastError;
    }

    public void setLastError(String lastError) {
        this.lastError = lastError;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean getStopped() {
        return stopped;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public String getDeviceInfo() {
        return DeviceInfoUtils.getDeviceId(SportApp.getAppContext()) + "||" +
                DeviceInfoUtils.getSystemInfo() + "||" +
                DeviceInfoUtils.getAppVersion(SportApp.getAppContext());
    }
}
