// Plain stand-in for Google Mobile Ads (formats): a layout that knows which child shows which ad asset.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public abstract class NativeAdView extends FrameLayout {
    View mMediaView;
    View mHeadlineView;
    View mBodyView;
    View mCallToActionView;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setMediaView(MediaView view) {
        mMediaView = view;
    }

    public void setHeadlineView(View view) {
        mHeadlineView = view;
    }

    public void setBodyView(View view) {
        mBodyView = view;
    }

    public void setCallToActionView(View view) {
        mCallToActionView = view;
    }

    /**
     * Binds the ad to the asset views registered so far, as the SDK does: a tap on one of them is
     * logged as the ad's click; views registered later are not tracked.
     */
    void track(final NativeAd ad, View... assetViews) {
        for (View view : assetViews) {
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap only writes a log line here, whereas the real SDK reports the
                        // click and opens the ad's destination.
                        Log.i("NativeAd", "click " + ad.getHeadline());
                    }
                });
            }
        }
    }
}
