// Plain stand-in for Google Mobile Ads (formats): the view of a native app-install ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

public class NativeAppInstallAdView extends NativeAdView {
    private NativeAppInstallAd mNativeAd;
    private View mIconView;

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public void setNativeAd(NativeAppInstallAd nativeAd) {
        mNativeAd = nativeAd;
        track(nativeAd, mMediaView, mHeadlineView, mBodyView, mCallToActionView, mIconView);
    }

    public void setIconView(View view) {
        mIconView = view;
    }
}
