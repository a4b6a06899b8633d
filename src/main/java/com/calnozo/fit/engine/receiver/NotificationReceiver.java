/*
 * Routes taps on reminder notifications to the matching screen. For the click action it reads the
 * "type" extra and opens either the start screen, a training camp screen or a course detail
 * screen. It then uploads a click event tagged "0", "1" or "2" for those three cases. A null
 * action, another action, a missing type or an unknown type does nothing.
 */
package com.calnozo.fit.engine.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calnozo.fit.activity.CourseDetailActivity;
import com.calnozo.fit.activity.StartActivity;
import com.calnozo.fit.activity.TrainingCampActivity;
import com.calnozo.fit.engine.StatisticsTracker;
import com.calnozo.fit.entity.constants.StatisticOperateCode;
import com.calnozo.fit.entity.model.Course;
import com.calnozo.fit.entity.model.TrainingCamp;

/**
 * @description 来自通知的广播
 */
public class NotificationReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (action == null) return;
    switch (action) {
      case "fitness.abs.butt.gymworkout.loseweight.exercises.action.notification.click":
        // 通知栏点击
        String type = intent.getStringExtra("type");
        if (type != null) {
          switch (type) {
            case "reminder":
              // 闹钟提醒，开始训练
              StartActivity.start(context, 2);
              logReminderClick(intent, "0");
              break;
            case "reminder_camp":
              // 闹钟提醒，继续训练
              TrainingCamp camp = intent.getParcelableExtra("camp");
              TrainingCampActivity.start(context, camp);
              logReminderClick(intent, "1");
              break;
            case "reminder_course":
              // 闹钟提醒，继续训练
              Course course = intent.getParcelableExtra("course");
              CourseDetailActivity.start(context, course);
              logReminderClick(intent, "2");
              break;
          }
        }
        break;
    }
  }

  /**
   * Uploads one click event. The type separates the three reminder kinds, and the remark carries
   * the "statistics_mark" extra, which is null if the notification did not set it.
   */
  private void logReminderClick(Intent intent, String reminderType) {
    // 统计点击通知栏Reminder消息
    StatisticsTracker.getInstance().newEvent(StatisticOperateCode.CLICK_REMINDER_NOTIFICATION)
        .setType(reminderType)
        .setRemark(intent.getStringExtra("statistics_mark"))
        .upload();
  }
}
