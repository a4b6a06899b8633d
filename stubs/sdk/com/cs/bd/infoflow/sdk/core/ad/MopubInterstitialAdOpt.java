// Plain stand-in for the info-flow SDK: the MoPub interstitial network.
package com.cs.bd.infoflow.sdk.core.ad;

public class MopubInterstitialAdOpt extends AdOpt {
    public static final MopubInterstitialAdOpt INSTANCE = new MopubInterstitialAdOpt();

    private MopubInterstitialAdOpt() {
        super("MopubInterstitial");
    }
}
