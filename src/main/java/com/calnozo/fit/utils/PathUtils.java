/*
 * Resolves file locations under the app's private files directory. Every lookup goes through
 * getResourceDir, so the folder exists after any call.
 */
package com.calnozo.fit.utils;

import com.calnozo.fit.SportApp;

import java.io.File;

/**
 * Where unpacked resource packages live: {@code <filesDir>/resource/<actionId>.mp4}.
 */
public class PathUtils {

    /**
     * The resource directory, created when missing.
     */
    public static String getResourceDir() {
        File dir = new File(SportApp.getAppContext().getFilesDir(), "resource");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getActionVideoPath(String actionId) {
        // Because this goes through getResourceDir, it also creates the directory. For example, id
        // "a1" gives <filesDir>/resource/a1.mp4.
        return getResourceDir() + "/" + actionId + ".mp4";
    }
}
