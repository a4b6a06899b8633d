// Plain stand-in for the info-flow SDK: told when the user leaves the info-flow page.
package com.cs.bd.infoflow.sdk.core.wrapper;

import android.app.Activity;

public interface InfoFlowExistListener {
    void onExit(Activity activity);
}
