// Plain stand-in for the info-flow SDK: the row kind of an ad, showing the requester's ad view.
package com.cs.bd.infoflow.sdk.core.widget.adapter;

import android.content.Context;
import android.view.View;

import com.cs.bd.infoflow.sdk.core.ad.AdViewRequester;

public class AdPlaceholderItem extends ListItemTypes.ListItem {

    @Override
    public boolean accepts(Object data) {
        return data instanceof AdViewRequester;
    }

    @Override
    public View makeView(Context context, Object data) {
        return ((AdViewRequester) data).getAdView();
    }
}
