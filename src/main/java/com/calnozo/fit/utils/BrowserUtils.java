/*
 * Hands a url to whatever app handles ACTION_VIEW for it; when no such app exists, startActivity
 * throws ActivityNotFoundException.
 */
package com.calnozo.fit.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class BrowserUtils {

    /**
     * Opens the url in the browser.
     */
    public static void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
