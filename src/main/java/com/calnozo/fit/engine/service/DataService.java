/*
 * Sticky, lifecycle-aware background service that keeps configuration and reminders current. On
 * creation it observes the A/B test and base config LiveData and forwards each new value to
 * ConfigManager. It also starts an 8-hour repeating alarm that reloads that config, re-arms every
 * enabled reminder, registers LocalReceiver and subscribes to EventBus. Reminder alarms reach
 * sendReminder, which picks a notification kind from the latest workout records and then re-arms
 * the same reminder. onDestroy undoes the receiver and EventBus registrations.
 */
package com.calnozo.fit.engine.service;

import android.arch.lifecycle.LifecycleService;
import android.arch.lifecycle.Observer;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.cs.bd.daemon.NotificationAssistService;
import com.calnozo.fit.engine.ConfigManager;
import com.calnozo.fit.engine.alarm.AlarmScheduler;
import com.calnozo.fit.engine.notification.ReminderNotifier;
import com.calnozo.fit.engine.repository.DataRepository;
import com.calnozo.fit.entity.a.ConfigResponse;
import com.calnozo.fit.entity.c.AdFinishEvent;
import com.calnozo.fit.entity.config.BaseConfigResponse;
import com.calnozo.fit.entity.model.Course;
import com.calnozo.fit.entity.model.Reminder;
import com.calnozo.fit.entity.model.TrainingCamp;
import com.calnozo.fit.entity.model.WorkoutRecord;
import com.calnozo.fit.utils.DateUtils;
import com.calnozo.fit.utils.Logger;
import com.calnozo.fit.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DataService extends LifecycleService {

  /**
   * Kept as a field so onDestroy unregisters the same instance that registerLocalReceiver
   * registered.
   */
  private LocalReceiver localReceiver;

  @Override
  public IBinder onBind(Intent intent) {
    // super.onBind lets LifecycleService dispatch its lifecycle event; returning null means
    // clients cannot bind.
    super.onBind(intent);
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    super.onStartCommand(intent, flags, startId);
    // START_STICKY asks the system to recreate the service after it is killed, which runs onCreate
    // and its registrations again.
    return START_STICKY;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    Logger.log("DataService", "DataService onCreate");
    observeData();
  }

  private void observeData() {
    // Both observers are bound to this service's lifecycle, so they stop receiving values once the
    // service is destroyed.
    DataRepository.getInstance().getAbTestData().observe(this, new Observer<ConfigResponse>() {
      @Override
      public void onChanged(ConfigResponse configResponse) {
        Logger.log("DataService loadAbTestData abTestDbBean = " + configResponse);
        ConfigManager.getInstance().updateAbTest(configResponse);
      }
    });
    DataRepository.getInstance().getBaseConfigLiveData().observe(this, new Observer<BaseConfigResponse>() {
      @Override
      public void onChanged(BaseConfigResponse response) {
        Logger.log("DataService loadBaseConfigData baseConfigResponse = " + response);
        ConfigManager.getInstance().updateBaseConfig(response);
      }
    });

    // 每8小时重新请求配置
    scheduleConfigRequest();
    // 设置提醒
    scheduleReminders();
    // 注册本地广播
    registerLocalReceiver();
    // 注册Eventbus广告监听
    EventBus.getDefault().register(this);
  }

  private void scheduleConfigRequest() {
    // The first alarm fires 15000 ms (15 s) from now, then every 28800000 ms (8 h). The action
    // string must match the one LocalReceiver filters on, or the reload never runs.
    AlarmScheduler.scheduleRepeating(this,
        2,
        15000L + System.currentTimeMillis(),
        28800000L,
        "fitness.abs.butt.gymworkout.loseweight.exercises.action_long_hour_request");
  }

  private void scheduleReminders() {
    // Reads the reminders off the main thread; only enabled ones get an alarm.
    ThreadUtils.runInBackground(new Runnable() {
      @Override
      public void run() {
        List<Reminder> reminders = DataRepository.getInstance().getAllReminders();
        for (Reminder reminder : reminders) {
          if (reminder.isEnable()) {
            // 重新设置闹钟
            AlarmScheduler.setReminder(getApplicationContext(), reminder);
          }
        }
      }
    });
  }

  private void registerLocalReceiver() {
    localReceiver = new LocalReceiver();
    IntentFilter intentFilter = new IntentFilter();
    // 开关屏、锁屏、解锁屏幕
    intentFilter.addAction(Intent.ACTION_USER_PRESENT);
    intentFilter.addAction(Intent.ACTION_SCREEN_ON);
    intentFilter.addAction(Intent.ACTION_SCREEN_OFF);

    intentFilter.addAction("fitness.abs.butt.gymworkout.loseweight.exercises.action_long_hour_request");
    intentFilter.addAction("fitness.abs.butt.gymworkout.loseweight.exercises.action.reminder.alarm");
    // Registered at runtime, so these broadcasts are received only while this service is alive.
    registerReceiver(localReceiver, intentFilter);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Logger.log("DataService", "DataService onDestroy");
    // Pairs with the registration in onCreate; both the receiver and the EventBus subscription
    // must be released here.
    unregisterReceiver(localReceiver);
    EventBus.getDefault().unregister(this);
  }

  /**
   * Runs on a background thread. It chooses between a generic, camp or course reminder, then
   * schedules the next alarm for the same reminder id.
   */
  private void sendReminder(final int id) {
    Logger.debug("DataService", "Reminder:" + id);
    ThreadUtils.runInBackground(new Runnable() {
      @Override
      public void run() {
        //查询记录值
        WorkoutRecord campRecord = DataRepository.getInstance().getWorkoutRecordByType(1);
        // Type 1 is used as the camp record and type 2 as the course record below; either may be
        // null when no such workout exists.
        WorkoutRecord courseRecord = DataRepository.getInstance().getWorkoutRecordByType(2);

        List<String> notificationTypes = new ArrayList<>();
        final long now = System.currentTimeMillis();
        if (campRecord != null) {
          // A record counts only when its last workout time is not today, so a user who already
          // trained today gets no reminder for that kind.
          if (!DateUtils.isSameDay(now, campRecord.getTime())) {
            Logger.debug("提醒：有训练营记录且当天未开始训练营训练");

            notificationTypes.add("reminder_camp");
          }
        }

        if (courseRecord != null) {
          if (!DateUtils.isSameDay(now, courseRecord.getTime())) {
            Logger.debug("提醒：有课程记录且当天未开始课程训练");

            notificationTypes.add("reminder_course");
          }
        }
        // Neither record qualifies, so the generic reminder is shown.
        if (notificationTypes.size() == 0) {
          ReminderNotifier.getInstance().showReminder(id);
        } else {
          // Picks one qualifying kind uniformly at random: with both present each has a 1 in 2
          // chance, and with one present it is always chosen.
          String notificationType = notificationTypes.get(new Random().nextInt(notificationTypes.size()));
          switch (notificationType) {
            case "reminder_camp":
              // campRecord is non-null here because "reminder_camp" is only added for a non-null
              // record. If the camp is not found, no notification is shown.
              TrainingCamp trainingCamp = DataRepository.getInstance().getTrainingCampById(campRecord.getId());
              if (trainingCamp != null) {
                ReminderNotifier.getInstance().showCampReminder(id, trainingCamp);
              }
              break;
            case "reminder_course":
              Course course = DataRepository.getInstance().getCourseById(courseRecord.getId());
              // The long division truncates to whole days before 0.5f is added. For example, 36
              // hours gives 1 + 0.5 = 1.5, which the int cast makes 1.
              int dayCount = (int) ((System.currentTimeMillis() - courseRecord.getTime()) / android.text.format.DateUtils.DAY_IN_MILLIS + 0.5f);
              if (course != null) {
                ReminderNotifier.getInstance().showCourseReminder(id, course, dayCount);
              }
              break;
          }

        }


        // Re-arms the alarm for this id after notifying. If the reminder was deleted,
        // getReminderById gives null and no further alarm is set.
        Reminder reminder = DataRepository.getInstance().getReminderById(id);
        if (reminder != null) {
          // 重新设置闹钟
          AlarmScheduler.setReminder(getApplicationContext(), reminder);
        }
      }
    });
  }

  @Subscribe
  public void onAdFinish(AdFinishEvent event) {
  }


  /**
   * Inner (non-static) receiver, so it can call the service's sendReminder and use its context.
   */
  private class LocalReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      Logger.log("DataService", "DataService LocalReceiver onReceive action = " + action);
      if (action == null) return;
      switch (action) {
        case "fitness.abs.butt.gymworkout.loseweight.exercises.action_long_hour_request":
          // 定时重新请求abtest和基础配置
          DataRepository.getInstance().loadNewAbTestData();
          DataRepository.getInstance().loadNewBaseConfigData();
          break;
        case "fitness.abs.butt.gymworkout.loseweight.exercises.action.reminder.alarm":
          // A missing "id" extra falls back to 0.
          int id = intent.getIntExtra("id", 0);
          sendReminder(id);
          break;
      }
    }
  }

  public static class InnerService extends NotificationAssistService {
  }
}
