/*
 * Gives subclasses one static helper that forwards statistic uploads to the IStatisticHelper
 * obtained from Wrappers, passing every argument through.
 */
package com.cs.bd.infoflow.sdk.core.statistic;

import android.content.Context;

import com.cs.bd.infoflow.sdk.core.wrapper.IStatisticHelper;
import com.cs.bd.infoflow.sdk.core.wrapper.Wrappers;

/**
 * 封装好的统计，提供便捷的统计方法
 */
public abstract class AbsBaseStatistic {

	protected static void uploadStatisticData2(Context context, int feature, int funId, StringBuffer data, Object... entrance) {
		Wrappers.get(IStatisticHelper.class).uploadStatisticData(context, feature, funId, data, entrance);
	}
}
