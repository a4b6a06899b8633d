// Plain stand-in for the info-flow SDK: the view makers of the feed ads, tried in this order.
package com.cs.bd.infoflow.sdk.core.ad;

import com.cs.bd.infoflow.sdk.core.view.ad.AdmobContentAdViewMaker;
import com.cs.bd.infoflow.sdk.core.view.ad.AdmobInstallAdViewMaker;

public class AdOptRegistry {
    public static final AdViewMaker[] AD_VIEW_MAKERS = {
            AdmobContentAdViewMaker.INSTANCE,
            AdmobInstallAdViewMaker.INSTANCE
    };
}
