/*
 * Handles the periodic statistics broadcast by asking the shared tracker to upload its statistics
 * and then its pending statistics. Any other action is ignored.
 */
package com.calnozo.fit.engine.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calnozo.fit.engine.StatisticsTracker;

/**
 * 接受定时统计打点的广播
 */
public class StatisticReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
	String action = intent.getAction();

	// Putting the constant first keeps a null action from throwing.
	if ("fitness.abs.butt.gymworkout.loseweight.exercises.upload.statistics.8.hour".equals(action)) {
	  // 上传统计数据
	  StatisticsTracker tracker = StatisticsTracker.getInstance();
	  tracker.uploadStatistics();
	  tracker.uploadPendingStatistics();
	}
  }
}
