// Plain stand-in for the dynamic plug-in loader SDK: records the client parameters, loads no plug-in.
package com.cs.bd.dyload.manager;

import android.content.Context;
import android.util.Log;

import com.cs.bd.dyload.update.AbsClientParams;

public class DyManager {
    private static DyManager sInstance;
    private AbsClientParams mClientParams;

    public static synchronized DyManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DyManager();
        }
        return sInstance;
    }

    public void setClientParams(AbsClientParams params) {
        mClientParams = params;
        Log.i("DyManager", "client params: " + params);
    }
}
