/*
 * A daily reminder that stores its time of day as minutes since midnight and its repeat days as a
 * seven-bit mask, and works out its next alarm instant from the current clock. The Calendar
 * constructor builds an enabled every-day reminder. setDayOfWeek and isDayOfWeekEnable read and
 * write single bits, and getNextAlarmTime combines the time with the mask.
 */
package com.calnozo.fit.entity.model;

import java.util.Calendar;

/**
 * A daily workout reminder. time is hour * 60 + minute; repeat holds one bit per day of week,
 * bit (Calendar.SUNDAY..SATURDAY - 1).
 */
public class Reminder {

    /**
     * Bits 0 to 6 all set: every day from Sunday to Saturday.
     */
    private static final int ALL_DAYS = 0x7F;

    private long mCreateTime;
    /**
     * Also the request code of the reminder's alarm.
     */
    private int mId;
    private boolean mEnable;
    private int mTime;
    private int mRepeat;
    private boolean mSelected;

    public Reminder() {
    }

    /**
     * A new enabled reminder for every day at the calendar's time of day.
     */
    public Reminder(Calendar calendar) {
        mCreateTime = calendar.getTimeInMillis();
        // Seconds since the epoch, cast to int, so two reminders made within the same second get
        // the same id.
        mId = (int) (mCreateTime / 1000);
        mEnable = true;
        setTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        mRepeat = ALL_DAYS;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public int getTime() {
        return mTime;
    }

    public void setTime(int time) {
        mTime = time;
    }

    public void setTime(int hour, int minute) {
        // Example: 7:30 gives 450, and then getHour gives 450 / 60 = 7 and getMinute gives 450 %
        // 60 = 30.
        mTime = hour * 60 + minute;
    }

    public int getHour() {
        return mTime / 60;
    }

    public int getMinute() {
        return mTime % 60;
    }

    public int getRepeat() {
        return mRepeat;
    }

    public void setRepeat(int repeat) {
        mRepeat = repeat;
    }

    /**
     * @param calendarDay Calendar.SUNDAY..SATURDAY
     */
    public boolean isDayOfWeekEnable(int calendarDay) {
        // Example: Calendar.MONDAY is 2, so its bit is 1 << 1 = 0x02.
        return (mRepeat & (1 << (calendarDay - 1))) != 0;
    }

    public void setDayOfWeek(int calendarDay, boolean enable) {
        if (enable) {
            mRepeat |= 1 << (calendarDay - 1);
        } else {
            mRepeat &= ~(1 << (calendarDay - 1));
        }
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    /**
     * The next time of day after now that falls on an enabled day; with no day enabled, the next
     * time of day.
     */
    public long getNextAlarmTime() {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, getHour());
        calendar.set(Calendar.MINUTE, getMinute());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Starts at today's time of day and moves ahead one day while that instant is not after
        // now, or falls on a day that is off; it takes at most 8 steps. Example: at 8:00 on a
        // Sunday, a 7:00 reminder set only for Monday moves once, to Monday 7:00.
        for (int i = 0; i < 8 && (calendar.getTimeInMillis() <= now
                || (mRepeat != 0 && !isDayOfWeekEnable(calendar.get(Calendar.DAY_OF_WEEK)))); i++) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        return calendar.getTimeInMillis();
    }
}
