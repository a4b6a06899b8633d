// Plain stand-in for Google Mobile Ads (formats): a native app-install ad holding its text and icon assets.
package com.google.android.gms.ads.formats;

public class NativeAppInstallAd extends NativeAd {
    private final CharSequence mHeadline;
    private final CharSequence mBody;
    private final CharSequence mCallToAction;
    private final NativeAd.Image mIcon;

    public NativeAppInstallAd(CharSequence headline, CharSequence body, CharSequence callToAction, NativeAd.Image icon) {
        mHeadline = headline;
        mBody = body;
        mCallToAction = callToAction;
        mIcon = icon;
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

    public NativeAd.Image getIcon() {
        return mIcon;
    }
}
