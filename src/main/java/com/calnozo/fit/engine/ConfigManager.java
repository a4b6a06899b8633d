/*
 * Keeps one shared instance holding the first monitor and function settings from the latest
 * AB-test response, and answers rating and ad-position queries from them. updateAbTest replaces
 * whichever section a response carries, and the getters fall back to defaults while a section is
 * unset. All access to the two fields goes through synchronized methods on the single instance.
 */
package com.calnozo.fit.engine;

import com.calnozo.fit.entity.a.ConfigResponse;
import com.calnozo.fit.entity.config.BaseConfigResponse;

import java.util.List;

/**
 * Holds the latest AB-test configuration delivered by DataService. Until a
 * configuration arrives the defaults apply: rating enabled and the ad card first in the main
 * list.
 */
public class ConfigManager {

    /**
     * Also returned when the configured value is missing, unparsable or below 1.
     */
    private static final int DEFAULT_AD_POSITION = 1;

    private ConfigResponse.ConfigData.MonitorInfo.MonitorCfg mMonitorCfg;
    private ConfigResponse.ConfigData.FunctionConfigInfo.FunctionCfg mFunctionCfg;

    public static ConfigManager getInstance() {
        return Holder.INSTANCE;
    }

    private ConfigManager() {
    }

    /**
     * A null response, or one without data, keeps the configuration held so far.
     */
    public synchronized void updateAbTest(ConfigResponse response) {
        if (response == null || response.getData() == null) {
            return;
        }
        ConfigResponse.ConfigData data = response.getData();
        if (data.getMonitorInfo() != null) {
            // A section whose list is null or empty sets the field back to null, which restores
            // the defaults rather than keeping the older value.
            mMonitorCfg = first(data.getMonitorInfo().getCfgs());
        }
        if (data.getFunctionInfo() != null) {
            mFunctionCfg = first(data.getFunctionInfo().getCfgs());
        }
    }

    /**
     * Nothing in the app reads the base configuration, so none of it is kept.
     */
    public void updateBaseConfig(BaseConfigResponse response) {
    }

    /**
     * The function test (product 497) switches the rating prompt; "switch" 1 means on.
     */
    public synchronized boolean shouldShowRateDialog() {
        // With no function setting the prompt shows, and any switch value other than 1, such as 0,
        // hides it.
        return mFunctionCfg == null || mFunctionCfg.getSwitch() == 1;
    }

    /**
     * 1-based position of the ad card in the main list, from "bodybuilding_ad_position".
     */
    public synchronized int getMainAdPosition() {
        if (mMonitorCfg != null) {
            try {
                // A null value or text like "abc" throws here and is swallowed, while " 3 " trims
                // to 3.
                int position = Integer.parseInt(mMonitorCfg.getAdPosition().trim());
                if (position >= 1) {
                    return position;
                }
            } catch (Exception ignored) {
            }
        }
        return DEFAULT_AD_POSITION;
    }

    private static <T> T first(List<T> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * The holder class loads on the first getInstance call, so the instance is created lazily and
     * only once.
     */
    private static class Holder {
        private static final ConfigManager INSTANCE = new ConfigManager();
    }
}
