/*
 * Exposes the install's channel and user type from the buy-channel SDK through static methods.
 * Until init stores the application, every getter falls back to an empty channel and user type 0.
 */
package com.calnozo.fit.engine.campaign;

import android.app.Application;
import android.text.TextUtils;

import com.cs.bd.buychannel.BuyChannelApi;
import com.cs.bd.buychannel.buyChannel.bean.BuyChannelBean;

/**
 * Campaign (buy channel) of this install, as reported by the buy-channel SDK. Values are read
 * on every call, because the SDK may learn the channel after start-up.
 */
public class CampaignInfo {

    private static final String ORGANIC = "organic";

    private static Application sApplication;

    /**
     * Later calls do nothing.
     */
    public static synchronized void init(Application application) {
        // Only the first application passed in is kept.
        if (sApplication == null) {
            sApplication = application;
        }
    }

    /**
     * True for users who came through a named, non-organic channel.
     */
    public static boolean isActive() {
        // A channel of "Organic" or an empty one gives false, whatever its case; any other named
        // channel gives true.
        String source = getUtmSource();
        return !TextUtils.isEmpty(source) && !ORGANIC.equalsIgnoreCase(source);
    }

    public static String getUtmSource() {
        BuyChannelBean bean = getBean();
        return bean == null ? "" : bean.getBuyChannel();
    }

    public static int getUserFrom() {
        BuyChannelBean bean = getBean();
        return bean == null ? 0 : bean.getUserType();
    }

    private static BuyChannelBean getBean() {
        return sApplication == null ? null : BuyChannelApi.getBuyChannelBean(sApplication);
    }
}
