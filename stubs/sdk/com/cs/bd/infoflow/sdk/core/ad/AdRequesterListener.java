// Plain stand-in for the info-flow SDK: results of an ad request.
package com.cs.bd.infoflow.sdk.core.ad;

public class AdRequesterListener {

    public void onAdFailed(AdRequester requester) {
    }

    public void onAdLoaded(AdRequester requester) {
    }

    public void onAdFinished(AdRequester requester) {
    }
}
