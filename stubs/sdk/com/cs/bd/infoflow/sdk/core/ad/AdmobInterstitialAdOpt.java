// Plain stand-in for the info-flow SDK: the AdMob interstitial network.
package com.cs.bd.infoflow.sdk.core.ad;

public class AdmobInterstitialAdOpt extends AdOpt {
    public static final AdmobInterstitialAdOpt INSTANCE = new AdmobInterstitialAdOpt();

    private AdmobInterstitialAdOpt() {
        super("AdmobInterstitial");
    }
}
