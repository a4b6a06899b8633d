// Plain stand-in for the info-flow SDK: the kinds of rows of the info list.
package com.cs.bd.infoflow.sdk.core.widget.adapter;

import android.content.Context;
import android.view.View;

public class ListItemTypes {

    /** One kind of row. */
    public abstract static class ListItem {

        /** Whether rows of this kind show the given data. */
        public abstract boolean accepts(Object data);

        /** The view showing the data. */
        public abstract View makeView(Context context, Object data);
    }
}
