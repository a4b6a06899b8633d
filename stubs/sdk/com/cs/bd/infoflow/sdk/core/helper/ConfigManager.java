// Plain stand-in for the info-flow SDK: its ad switch, off for users the ad SDK marks ad-free.
package com.cs.bd.infoflow.sdk.core.helper;

import android.content.Context;

import com.cs.bd.ad.AdSdkApi;

public class ConfigManager {
    private static ConfigManager sInstance;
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

    public boolean isAdEnabled() {
        return !AdSdkApi.isNoad(mContext);
    }
}
