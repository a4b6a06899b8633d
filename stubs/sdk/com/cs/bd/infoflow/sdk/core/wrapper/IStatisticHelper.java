// Plain stand-in for the info-flow SDK: uploads one statistic record.
package com.cs.bd.infoflow.sdk.core.wrapper;

import android.content.Context;

public interface IStatisticHelper {
    void uploadStatisticData(Context context, int feature, int funId, StringBuffer data, Object... entrance);
}
