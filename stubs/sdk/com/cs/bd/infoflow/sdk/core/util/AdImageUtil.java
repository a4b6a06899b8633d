// Plain stand-in for the info-flow SDK: turns an ad image asset into a drawable.
package com.cs.bd.infoflow.sdk.core.util;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.formats.NativeAd;

public class AdImageUtil {

    public static Drawable toDrawable(NativeAd.Image image) {
        return image.getDrawable();
    }
}
