/*
 * Binds one reminder card and turns its widgets into edits of that Reminder. Each bind stores the
 * item in the reminder field, which the listeners read later. Depending on the adapter's select
 * mode, the card shows either a selection checkbox or an enable switch. Toggling the switch or any
 * of the seven day buttons changes the Reminder in place and posts a ReminderHolder on the
 * EventBus. A tap opens the edit dialog, and a long press posts the reminder id wrapped in an
 * IntHolder.
 */
package com.calnozo.fit.adapter.viewholder;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calnozo.fit.adapter.ReminderAdapter;
import com.calnozo.fit.entity.c.IntHolder;
import com.calnozo.fit.entity.c.ReminderHolder;
import com.calnozo.fit.entity.model.Reminder;
import com.calnozo.fit.utils.DateUtils;
import com.calnozo.fit.utils.DialogUtils;

import org.greenrobot.eventbus.EventBus;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import java.util.Calendar;

public class ReminderViewHolder extends BaseViewHolder<Reminder> {
    /**
     * The item from the latest bind; every listener works on this field.
     */
    private Reminder reminder;
    private ReminderAdapter adapter;
    private TextView[] dayViews;
    private TextView timeText;
    private CheckBox enableSwitch;
    private CheckBox selectCheckBox;

    public ReminderViewHolder(ViewGroup parent, ReminderAdapter adapter) {
        super(parent, R.layout.view_holder_reminder);
        this.adapter = adapter;
    }

    @Override
    protected void initViews() {
        timeText = itemView.findViewById(R.id.tv_time);
        enableSwitch = itemView.findViewById(R.id.switch_reminder);
        selectCheckBox = itemView.findViewById(R.id.checkbox_reminder);

        // Index 0 is Sunday through index 6 Saturday, the same order toDayOfWeek maps.
        dayViews = new TextView[7];
        dayViews[0] = itemView.findViewById(R.id.btn_day_sunday);
        dayViews[1] = itemView.findViewById(R.id.btn_day_monday);
        dayViews[2] = itemView.findViewById(R.id.btn_day_tuesday);
        dayViews[3] = itemView.findViewById(R.id.btn_day_wednesday);
        dayViews[4] = itemView.findViewById(R.id.btn_day_thursday);
        dayViews[5] = itemView.findViewById(R.id.btn_day_friday);
        dayViews[6] = itemView.findViewById(R.id.btn_day_saturday);
    }

    @Override
    public void bindData(final Reminder data, int position) {
        reminder = data;

        // Disabled reminders are drawn at half opacity.
        setCardAlpha(data.isEnable());
        timeText.setText(DateUtils.formatTime(getContext(), data.getHour(), data.getMinute()));

        if (adapter.isSelectMode()) {
            enableSwitch.setVisibility(View.GONE);
            selectCheckBox.setVisibility(View.VISIBLE);
            // The old listener is removed before setChecked so that restoring the bound state does
            // not run it as if the user had toggled the box.
            selectCheckBox.setOnCheckedChangeListener(null);
            selectCheckBox.setChecked(data.isSelected());
            selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    reminder.setSelected(isChecked);
                }
            });
        } else {
            // Leaving select mode clears any selection still set on this reminder.
            data.setSelected(false);
            selectCheckBox.setVisibility(View.GONE);
            enableSwitch.setVisibility(View.VISIBLE);
            // Detached for the same reason; otherwise the bind itself would post a change event.
            enableSwitch.setOnCheckedChangeListener(null);
            enableSwitch.setChecked(data.isEnable());
            enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setCardAlpha(isChecked);
                    reminder.setEnable(isChecked);
                    postReminderChanged(reminder);
                }
            });
        }

        for (int i = 0; i < 7; i++) {
            int dayOfWeek = toDayOfWeek(i);
            boolean enable = data.isDayOfWeekEnable(dayOfWeek);
            // A new listener on each bind holds its own copy of the day's enabled flag and flips
            // that copy on each tap.
            dayViews[i].setOnClickListener(new DayToggleListener(dayOfWeek, enable));
            styleDayView(dayViews[i], enable);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity, so the list must be hosted with an Activity
                // context.
                DialogUtils.showReminderDialog((Activity) getContext(), reminder, false);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EventBus.getDefault().post(new IntHolder(reminder.getId()));
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });
    }

    private void setCardAlpha(boolean isEnable) {
        itemView.setAlpha(isEnable ? 1.0F : 0.5F);
    }

    private void styleDayView(TextView dayTV, boolean isEnable) {
        dayTV.setBackgroundResource(isEnable ? R.drawable.day_of_week_selected : R.drawable.day_of_week_unselected);
        // The text stays white in both states; only the background shows whether a day is on.
        dayTV.setTextColor(Color.WHITE);
    }

    private class DayToggleListener implements View.OnClickListener {
        private int dayOfWeek;
        private boolean selected;

        DayToggleListener(int dayOfWeek, boolean selected) {
            this.dayOfWeek = dayOfWeek;
            this.selected = selected;
        }

        @Override
        public void onClick(View v) {
            // Flips the listener's own flag rather than re-reading the reminder, then restyles the
            // button, stores the change and broadcasts it.
            selected = !selected;
            styleDayView((TextView) v, selected);
            reminder.setDayOfWeek(dayOfWeek, selected);
            postReminderChanged(reminder);
        }
    }

    /**
     * Maps a button index to a Calendar constant; e.g. 1 gives Calendar.MONDAY (2). Any index
     * outside 0 to 6 returns 0.
     */
    private int toDayOfWeek(int index) {
        switch (index) {
            case 0:
                return Calendar.SUNDAY;
            case 1:
                return Calendar.MONDAY;
            case 2:
                return Calendar.TUESDAY;
            case 3:
                return Calendar.WEDNESDAY;
            case 4:
                return Calendar.THURSDAY;
            case 5:
                return Calendar.FRIDAY;
            case 6:
                return Calendar.SATURDAY;
        }
        return 0;
    }

    private void postReminderChanged(Reminder reminder) {
        EventBus.getDefault().post(new ReminderHolder(reminder));
    }
}
