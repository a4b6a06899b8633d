/*
 * Read-only answers about the build, the configured commerce ids and the network, taken from
 * resource strings, the application flags and ConnectivityManager. Test-server use follows the
 * debuggable flag alone, so any build marked debuggable reaches the test servers and any other
 * build the regular ones. The cid string is the single source for the product id, the AB test app
 * id and the numeric product id.
 */
package com.calnozo.fit.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

/**
 * Build and channel state the SDKs are configured with. Product id 999 marks a test product.
 */
public class AppStateUtils {

    /**
     * True for a debuggable build.
     */
    public static boolean isDebugMode(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The commerce product id (cid) as a string.
     */
    public static String getCid(Context context) {
        return context.getString(R.string.cfg_commerce_cid);
    }

    /**
     * The commerce product id (cid) as a number.
     */
    public static int getProductId(Context context) {
        // Throws NumberFormatException when cfg_commerce_cid is not a decimal integer; e.g. "999"
        // parses to the test product id 999.
        return Integer.parseInt(getCid(context));
    }

    public static String getChannel(Context context) {
        return context.getString(R.string.cfg_commerce_data_channel);
    }

    /**
     * Business id of the AB test centre; the product id (cid).
     */
    public static String getAbTestAppId(Context context) {
        return getCid(context);
    }

    /**
     * This build has no ad-free variant.
     */
    public static boolean isAdFree(Context context) {
        return false;
    }

    /**
     * Debug builds talk to the SDKs' test servers.
     */
    public static boolean isTestServer(Context context) {
        return isDebugMode(context);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null NetworkInfo means that no network is active, which is reported as not connected.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkMetered(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.isActiveNetworkMetered();
    }
}
