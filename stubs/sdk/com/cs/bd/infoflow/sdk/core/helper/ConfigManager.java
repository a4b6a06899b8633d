// Plain stand-in for the info-flow SDK: its ad switch, off for users the ad SDK marks ad-free (tests may turn it off).
package com.cs.bd.infoflow.sdk.core.helper;

import android.content.Context;

import com.cs.bd.ad.AdSdkApi;

public class ConfigManager {
    private static ConfigManager sInstance;
    private static boolean sAdEnabled = true;
    private final Context mContext;

    private ConfigManager(Context context) {
        mContext = context;
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ConfigManager(context.getApplicationContext());
        }
        return sInstance;
    }

    /** Test hook: the SDK's own ad switch, which its server would set. */
    public static void setAdEnabled(boolean enabled) {
        sAdEnabled = enabled;
    }

    public boolean isAdEnabled() {
        return sAdEnabled && !AdSdkApi.isNoad(mContext);
    }
}
