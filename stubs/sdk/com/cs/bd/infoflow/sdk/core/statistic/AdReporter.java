// Plain stand-in for the info-flow SDK: statistics of the feed ads, uploaded through StatisticUploader.
package com.cs.bd.infoflow.sdk.core.statistic;

import android.content.Context;

public class AdReporter extends StatisticUploader {
    /** The info-flow statistic id, as the app uses it for its info-flow entries. */
    private static final int FUN_ID = 1561;

    public static void reportAdRequest(Context context, int entrance) {
        StatisticData data = newData(context, "ad_request");
        data.entrance = String.valueOf(entrance);
        uploadAsync(data);
    }

    public static void reportAdShow(Context context, int moduleId, String adId) {
        StatisticData data = newData(context, "ad_show");
        data.statisticsObject = String.valueOf(moduleId);
        data.adId = adId;
        uploadAsync(data);
    }

    /** Reason: "1" no content, "2" no ad loaded, "3" not inserted, "4" list scrolling, "5" ads disabled. */
    public static void reportAdNotShown(Context context, String reason) {
        StatisticData data = newData(context, "ad_not_show");
        data.remark = reason;
        uploadAsync(data);
    }

    public static void reportAdFinished(Context context, int moduleId, String adId) {
        StatisticData data = newData(context, "ad_finish");
        data.statisticsObject = String.valueOf(moduleId);
        data.adId = adId;
        uploadAsync(data);
    }

    private static StatisticData newData(Context context, String operateCode) {
        StatisticData data = new StatisticData();
        data.context = context;
        data.funId = FUN_ID;
        data.operateCode = operateCode;
        return data;
    }
}
