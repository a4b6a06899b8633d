// Plain stand-in for the info-flow SDK: a view maker for native ads, which refresh.
package com.cs.bd.infoflow.sdk.core.ad;

public abstract class AdViewMakerImpl implements AdViewMaker {

    public abstract boolean canHandle(Object ad);

    @Override
    public boolean matches(Object ad) {
        return canHandle(ad);
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }
}
