// Plain stand-in for the info-flow SDK: the page layout holding an info list.
package com.cs.bd.infoflow.sdk.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class InfoFlowPageView extends FrameLayout {

    public InfoFlowPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
