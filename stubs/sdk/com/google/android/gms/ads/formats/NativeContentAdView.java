// Plain stand-in for Google Mobile Ads (formats): the view of a native content ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

public class NativeContentAdView extends NativeAdView {
    private NativeContentAd mNativeAd;
    private View mLogoView;

    public NativeContentAdView(Context context) {
        super(context);
    }

    public void setNativeAd(NativeContentAd nativeAd) {
        mNativeAd = nativeAd;
        track(nativeAd, mMediaView, mHeadlineView, mBodyView, mCallToActionView, mLogoView);
    }

    public void setLogoView(View view) {
        mLogoView = view;
    }
}
