// Plain stand-in for the info-flow SDK: a request for a full-screen ad.
package com.cs.bd.infoflow.sdk.core.ad;

import android.content.Context;

public class InterstitialAdRequester extends AdRequester {

    public InterstitialAdRequester(String logTag, Context context, int adSlot, AdOpt... adOpts) {
        super(logTag, context, adSlot, adOpts);
    }
}
