// Plain stand-in for Google Mobile Ads (formats): a native content ad holding its text and logo assets.
package com.google.android.gms.ads.formats;

public class NativeContentAd extends NativeAd {
    private final CharSequence mHeadline;
    private final CharSequence mBody;
    private final CharSequence mCallToAction;
    private final NativeAd.Image mLogo;

    public NativeContentAd(CharSequence headline, CharSequence body, CharSequence callToAction, NativeAd.Image logo) {
        mHeadline = headline;
        mBody = body;
        mCallToAction = callToAction;
        mLogo = logo;
    }

    public CharSequence getHeadline() {
        return mHeadline;
    }

    public CharSequence getBody() {
        return mBody;
    }

    public CharSequence getCallToAction() {
        return mCallToAction;
    }

    public NativeAd.Image getLogo() {
        return mLogo;
    }
}
