// Plain stand-in for the info-flow SDK: builds the row view of one kind of loaded ad.
package com.cs.bd.infoflow.sdk.core.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface AdViewMaker {

    boolean matches(Object ad);

    View createView(Context context, LayoutInflater inflater, ViewGroup parent, Object ad);

    /** Whether the view can refresh its ad (it then gets the "Ad" badge). */
    boolean isRefreshable();
}
