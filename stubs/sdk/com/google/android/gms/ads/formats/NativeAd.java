// Plain stand-in for Google Mobile Ads (formats): base of native ads, their text and image assets.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    private final CharSequence mHeadline;
    private final CharSequence mBody;
    private final CharSequence mCallToAction;

    NativeAd(CharSequence headline, CharSequence body, CharSequence callToAction) {
        mHeadline = headline;
        mBody = body;
        mCallToAction = callToAction;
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

    /** An image asset of an ad. */
    public static class Image {
        private final Drawable mDrawable;

        /**
         * Made from any drawable here; Google Mobile Ads makes Image abstract and supplies it
         * itself.
         */
        public Image(Drawable drawable) {
            mDrawable = drawable;
        }

        public Drawable getDrawable() {
            return mDrawable;
        }
    }
}
