// Plain stand-in for Google Mobile Ads (formats): a native content ad holding its text and logo assets.
package com.google.android.gms.ads.formats;

public class NativeContentAd extends NativeAd {
    private final NativeAd.Image mLogo;

    public NativeContentAd(CharSequence headline, CharSequence body, CharSequence callToAction, NativeAd.Image logo) {
        super(headline, body, callToAction);
        mLogo = logo;
    }

    public NativeAd.Image getLogo() {
        return mLogo;
    }
}
