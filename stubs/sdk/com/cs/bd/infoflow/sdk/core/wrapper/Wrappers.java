// Plain stand-in for the info-flow SDK: hands out the host services it uses; statistics go to the statistics SDK.
package com.cs.bd.infoflow.sdk.core.wrapper;

import android.content.Context;

import com.cs.statistic.StatisticsManager;

import java.util.HashMap;
import java.util.Map;

public class Wrappers {
    private static final Map<Class<?>, Object> sWrappers = new HashMap<>();

    static {
        sWrappers.put(IStatisticHelper.class, new IStatisticHelper() {
            @Override
            public void uploadStatisticData(Context context, int feature, int funId, StringBuffer data, Object... entrance) {
                StatisticsManager.upload(context, feature, data.toString());
            }
        });
    }

    public static <T> T get(Class<T> type) {
        return type.cast(sWrappers.get(type));
    }
}
