// Plain stand-in for the info-flow SDK: the fields of one 103-protocol statistic record.
package com.cs.bd.infoflow.sdk.core.statistic;

import android.content.Context;

public class StatisticData {
    public Context context;
    public boolean isCompress;
    public int funId;
    public String statisticsObject;
    public String operateCode;
    public String operateResult;
    public String entrance;
    public String tabCategory;
    public String position;
    public String associatedObject;
    public String adId;
    public String remark;
}
