// Plain stand-in for the info-flow (news feed) SDK: keeps its configuration and exit listener; opens a feed page of
// placeholder news with the feed ads.
package com.cs.bd.infoflow.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cs.bd.infoflow.sdk.core.InfoFlowConfig;
import com.cs.bd.infoflow.sdk.core.util.Logger;
import com.cs.bd.infoflow.sdk.core.view.InfoFlowActivity;
import com.cs.bd.infoflow.sdk.core.wrapper.InfoFlowExistListener;

public class InfoFlowSdk {
    private static final String SDK_VERSION_CODE = "1";
    private static InfoFlowSdk sInstance;

    private InfoFlowConfig mConfig;
    private InfoFlowExistListener mExistListener;

    public static synchronized InfoFlowSdk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new InfoFlowSdk();
        }
        return sInstance;
    }

    public void setup(InfoFlowConfig config) {
        mConfig = config;
        Logger.setEnabled(config.isLogEnabled());
        Logger.d("InfoFlowSdk", "setup: ", config);
    }

    public void setInfoFlowExistListener(InfoFlowExistListener listener) {
        mExistListener = listener;
    }

    public String getSdkVersionCode() {
        return SDK_VERSION_CODE;
    }

    /** Opens the feed page. */
    public void open(Activity activity) {
        activity.startActivity(new Intent(activity, InfoFlowActivity.class));
    }
}
