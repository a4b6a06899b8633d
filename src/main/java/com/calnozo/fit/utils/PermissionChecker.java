/*
 * Checks and requests two runtime permissions as one group. hasPermission is true only when every
 * entry is granted, and requestPermissionIfNeeded reuses it to skip the dialog. The answer arrives
 * later through the activity callback, tagged with REQUEST_CODE.
 */
package com.calnozo.fit.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * The runtime permissions the app asks for: external storage and phone state.
 */
public class PermissionChecker {

    /**
     * Callers compare the requestCode in onRequestPermissionsResult against this value to
     * recognise this request's result.
     */
    public static final int REQUEST_CODE = 1001;

    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * True when all of them are granted.
     */
    public static boolean hasPermission(Context context) {
        for (String permission : PERMISSIONS) {
            // Returns at the first permission that is not granted, so a single missing grant is
            // enough for false.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requests them with REQUEST_CODE unless all are granted; the result goes to the activity's
     * onRequestPermissionsResult.
     *
     * @return true when a request was started
     */
    public static boolean requestPermissionIfNeeded(Activity activity) {
        if (hasPermission(activity)) {
            return false;
        }
        // The whole array is requested, including entries already granted. The call is
        // asynchronous, so this returns true before the user answers.
        ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
        return true;
    }
}
