/*
 * Configures the base interstitial requester with a log tag, a context, an ad slot and two
 * interstitial ad options, one AdMob and one MoPub. Each time a request starts, it also sends a
 * request report.
 */
package com.cs.bd.infoflow.sdk.core.view.ad;

import android.content.Context;

import com.cs.bd.infoflow.sdk.core.ad.AdmobInterstitialAdOpt;
import com.cs.bd.infoflow.sdk.core.ad.InterstitialAdRequester;
import com.cs.bd.infoflow.sdk.core.ad.MopubInterstitialAdOpt;
import com.cs.bd.infoflow.sdk.core.statistic.AdReporter;

public class DetailInterstitialAdRequester extends InterstitialAdRequester {
    
    public DetailInterstitialAdRequester(Context context, int adSlot) {
        super("DetailInterstitialAdRequester", context, adSlot,
                AdmobInterstitialAdOpt.INSTANCE,
                MopubInterstitialAdOpt.INSTANCE
        );
    }
    
    @Override
    protected void onRequestStart() {
        super.onRequestStart();
        // The base start logic runs first, then the request is reported with the fixed value 4.
        AdReporter.reportAdRequest(context, 4);
    }
    
}
