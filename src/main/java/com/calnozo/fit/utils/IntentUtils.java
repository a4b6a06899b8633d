/*
 * Builds a view intent from a url string and hands it to the platform, which picks the app that
 * opens it.
 */
package com.calnozo.fit.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtils {

    /**
     * Opens the url with whatever app handles it (e.g. YouTube for a YouTube link).
     */
    public static void openUrl(Context context, String url) {
        // Uri.parse does not validate the string. If no installed app handles the uri,
        // startActivity throws ActivityNotFoundException, and this method does not catch it.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
