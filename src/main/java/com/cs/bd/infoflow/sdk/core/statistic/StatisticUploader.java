/*
 * Formats a StatisticData record into a '||'-separated line and uploads it on a background
 * executor thread through the inherited helper. Each field is logged afterwards.
 */
package com.cs.bd.infoflow.sdk.core.statistic;

import android.os.Process;
import android.text.TextUtils;

import com.cs.bd.commerce.util.thread.CustomThreadExecutorProxy;
import com.cs.bd.infoflow.sdk.core.util.Logger;

public class StatisticUploader extends AbsBaseStatistic{

	/**
	 * 统计
	 */
	protected static void uploadAsync(final StatisticData data) {

		// Records without an operate code are dropped before any work is queued.
		if (TextUtils.isEmpty(data.operateCode)) {
			return;
		}
		
		final boolean isCompress = data.isCompress;
		CustomThreadExecutorProxy.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

				StringBuffer dataBuffer = new StringBuffer();
				// Compressed records gain a leading current-time field, so funId 7 gives
				// "<millis>||7||..." instead of "7||..."; null fields are appended as the text
				// null.
				if (isCompress) {
					dataBuffer.append(System.currentTimeMillis())
							.append("||");
				}
				dataBuffer.append(data.funId)
						.append("||").append(data.statisticsObject).append("||")
						.append(data.operateCode).append("||").append(data.operateResult)
						.append("||").append(data.entrance).append("||")
						.append(data.tabCategory).append("||").append(data.position)
						.append("||").append(data.associatedObject).append("||")
						.append(data.adId)
						.append("||").append(data.remark);

				// No entrance arguments are passed, so the varargs array is empty.
				AbsBaseStatistic.uploadStatisticData2(data.context, 103, data.funId, 
						dataBuffer);
				Logger.d("AbsBaseStatistic", "uploadStatisticData( /功能点ID : "
						+ data.funId + "   /统计对象(mapId) : "
						+ data.statisticsObject + "   /操作代码 : " + data.operateCode
						+ "   /操作结果 : " + data.operateResult + "   /入口 : "
						+ data.entrance + "   /Tab分类 : " + data.tabCategory
						+ "   /位置 : " + data.position + "   /关联对象 : "
						+ data.associatedObject + "   /广告ID : " + data.adId
						+ "   /备注 : " + data.remark + " )");
			}
		});
	}

}
