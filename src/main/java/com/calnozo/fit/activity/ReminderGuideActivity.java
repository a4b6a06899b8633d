/*
 * Asks the user to pick a workout time, with the picker preset to 19:00, and on Set creates a
 * reminder at that time, saves it through DataRepository, schedules its alarm and finishes. On
 * creation it uploads a SHOW_REMINDER_GUIDE event tagged with the "entry" extra, and on Set it
 * uploads a CLICK_REMINDER_GUIDE event tagged with the chosen hour.
 */
package com.calnozo.fit.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.calnozo.fit.engine.StatisticsTracker;
import com.calnozo.fit.engine.alarm.AlarmScheduler;
import com.calnozo.fit.engine.repository.DataRepository;
import com.calnozo.fit.entity.constants.StatisticOperateCode;
import com.calnozo.fit.entity.model.Reminder;
import com.calnozo.fit.widget.TimePicker;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import java.util.Calendar;

public class ReminderGuideActivity extends BaseActivity {

    /**
     * The entry string tags the statistics event with where the guide was opened from;
     * ReminderActivity passes "2".
     */
    public static void start(Context context, String entry) {
        Intent intent = new Intent(context, ReminderGuideActivity.class);
        intent.putExtra("entry", entry);
        context.startActivity(intent);
    }

    private TimePicker timePicker;
    private TextView questionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_guide);
        getTitleView().setVisibility(View.GONE);
        timePicker = findViewById(R.id.time_picker);
        // 19 and 0 preset the picker to 19:00, which is what gets saved if the user taps Set
        // without changing it.
        timePicker.setHour(19);
        timePicker.setMinute(0);
        questionView = findViewById(R.id.tv_do_you_workout);
        initLayout();
        findViewById(R.id.btn_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reminder is built from the current Calendar, then its hour and minute are
                // overwritten with the picker's values.
                Reminder reminder = new Reminder(Calendar.getInstance());
                reminder.setTime(timePicker.getHour(), timePicker.getMinute());
                DataRepository.getInstance().saveReminder(reminder);
                AlarmScheduler.setReminder(getActivity(), reminder);
                StatisticsTracker.getInstance()
                        .newEvent(StatisticOperateCode.CLICK_REMINDER_GUIDE)
                        .setName(String.valueOf(timePicker.getHour()))
                        .upload();
                finish();
            }
        });
        if (getIntent() != null) {
            String entry = getIntent().getStringExtra("entry");
            // A missing extra is reported as "2", the same value ReminderActivity passes.
            if (entry == null) {
                entry = "2";
            }
            StatisticsTracker.getInstance().newEvent(StatisticOperateCode.SHOW_REMINDER_GUIDE)
                    .setName(entry)
                    .upload();
        }
    }

    private void initLayout() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String doYou = getString(R.string.guide_do_you);
        String workout = getString(R.string.guide_workout);
        builder.append(doYou);
        builder.append(" ");
        builder.append(workout);
        builder.append(getString(R.string.guide_question_mask));
        // The span starts at doYou.length(), which is the inserted space, and covers the space
        // plus the workout text. For example, with 6 and 7 characters it colours indices 6 to 13
        // (end 14 exclusive), so only the second part and the space before it are white.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")),
                doYou.length(), doYou.length() + workout.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        questionView.setText(builder);
    }
}
