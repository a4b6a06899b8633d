// Plain stand-in for the cs ad SDK: serves placeholder ads made on the machine, grants no ad-free status.
package com.cs.bd.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cs.bd.ad.bean.AdModuleInfoBean;

public class AdSdkApi {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static boolean sIntelligentPreload = true;

    /** Answer of {@link #loadAdBean}. */
    public interface AdLoadListener {
        void onAdLoaded(AdModuleInfoBean bean);
    }

    public static void configIntelligentPreload(Context context, boolean enabled) {
        sIntelligentPreload = enabled;
    }

    /** Days since install, the install day being day 1. */
    public static int calculateCDays(Context context, long installTime) {
        return (int) ((System.currentTimeMillis() - installTime) / DAY_MILLIS) + 1;
    }

    /** Ad-free status is bought through the ad SDK's server, which this stand-in has not: never granted. */
    public static boolean isNoad(Context context) {
        return false;
    }

    /**
     * Loads the ad of a module: a placeholder with the app's name as title, answered on the main thread.
     */
    public static void loadAdBean(Context context, final int moduleId, final AdLoadListener listener) {
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        final AdModuleInfoBean bean = new AdModuleInfoBean(moduleId, String.valueOf(appName),
                "Placeholder ad #" + moduleId, "Open");
        Log.i("AdSdkApi", "serving placeholder ad for module " + moduleId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(bean);
            }
        });
    }
}
