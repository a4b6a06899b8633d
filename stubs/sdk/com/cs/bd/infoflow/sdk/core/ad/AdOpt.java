// Plain stand-in for the info-flow SDK: one ad network of a request.
package com.cs.bd.infoflow.sdk.core.ad;

import android.view.View;

import com.cs.bd.infoflow.sdk.core.util.Logger;

public class AdOpt {
    private final String mName;

    protected AdOpt(String name) {
        mName = name;
    }

    /** Lets the network refresh the shown ad or stops it. */
    public void setAutoRefresh(Object ad, View adView, boolean refresh) {
        Logger.d("AdOpt", mName, ": auto refresh ", refresh, " for ", ad);
    }
}
