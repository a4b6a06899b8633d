// Plain stand-in for Google Mobile Ads (formats): a native app-install ad holding its text and icon assets.
package com.google.android.gms.ads.formats;

public class NativeAppInstallAd extends NativeAd {
    private final NativeAd.Image mIcon;

    /**
     * Unlike Google's abstract class, built directly here.
     */
    public NativeAppInstallAd(CharSequence headline, CharSequence body, CharSequence callToAction, NativeAd.Image icon) {
        super(headline, body, callToAction);
        mIcon = icon;
    }

    public NativeAd.Image getIcon() {
        return mIcon;
    }
}
