/*
 * Keeps three kinds of training figures in static state. Timer ticks reach updateElapsedTime,
 * which grows the session duration read by getDurationMillis and getCalorie. They also reach
 * syncElapsedTime, which adds the same ticks to the stored all-time training time. Each of the two
 * keeps its own last-seen value, so either can be called without the other. refresh starts a
 * permanent observer of the workout records; each change replaces sRecords and reruns compute,
 * which fills the total and this-week figures that the synchronized getters read. reset clears the
 * session and both baselines.
 */
package com.calnozo.fit.engine.manager;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;

import com.calnozo.fit.db.PreferenceStore;
import com.calnozo.fit.engine.repository.DataRepository;
import com.calnozo.fit.entity.event.ExerciseStatisticsChangedEvent;
import com.calnozo.fit.entity.model.WorkoutRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Training figures: the running session (fed by the timer ticks), the accumulated training time,
 * and the totals of the stored workout records. Times of the session are in ms, the totals in
 * seconds.
 */
public class ExerciseStatistics {

    /**
     * 4.5 calories per minute, the rate the record page uses.
     */
    private static final float CALORIES_PER_MINUTE = 4.5f;
    private static final String KEY_TRAINING_TIME = "key_training_time";

    /**
     * Session duration in ms, the sum of the deltas seen by updateElapsedTime.
     */
    private static long sDuration;
    /**
     * Last timer value seen by each of the two tick methods, kept apart so the session and the
     * stored total each count every tick independently.
     */
    private static long sLastElapsed;
    private static long sLastSynced;

    /**
     * Replaced as a whole by the observer and never changed in place here; empty until the first
     * change arrives.
     */
    private static List<WorkoutRecord> sRecords = new ArrayList<>();
    private static LiveData<List<WorkoutRecord>> sRecordsLiveData;

    /**
     * Results of compute: total seconds, then distinct days, seconds and calories of this week.
     */
    private static float sTotalTime;
    private static int sThisWeekDays;
    private static float sThisWeekTime;
    private static float sThisWeekCalories;

    /**
     * Recomputes the totals from the records seen so far. The first call (on the main thread)
     * starts watching the records; each change recomputes them again and posts an
     * ExerciseStatisticsChangedEvent.
     */
    public static synchronized void refresh() {
        if (sRecordsLiveData == null) {
            // Kept in a field: Room watches the table only while its live data is reachable.
            sRecordsLiveData = DataRepository.getInstance().getWorkoutRecordsLiveData();
            // The observer is never removed, so once started the figures follow the records for
            // the rest of the process.
            sRecordsLiveData.observeForever(new Observer<List<WorkoutRecord>>() {
                @Override
                public void onChanged(List<WorkoutRecord> records) {
                    synchronized (ExerciseStatistics.class) {
                        sRecords = records == null ? new ArrayList<WorkoutRecord>() : records;
                        compute();
                    }
                    // Posted after the lock is released, so subscribers run without holding it.
                    EventBus.getDefault().post(new ExerciseStatisticsChangedEvent());
                }
            });
        }
        // Recomputes from the current sRecords at once; before the first change arrives that list
        // is empty and all totals are 0.
        compute();
    }

    private static void compute() {
        Calendar calendar = Calendar.getInstance();
        // Moving to the locale's first day of the week and clearing the time gives the start of
        // the current week; with Monday first, a Thursday 15:00 becomes Monday 00:00.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long weekStart = calendar.getTimeInMillis();

        float total = 0;
        float weekTime = 0;
        float weekCalories = 0;
        Set<Integer> weekDays = new HashSet<>();
        Calendar day = Calendar.getInstance();
        for (WorkoutRecord record : sRecords) {
            // Record durations are in ms; 90,000 ms counts as 90 seconds.
            float seconds = record.getDuration() / 1000f;
            total += seconds;
            if (record.getTime() >= weekStart) {
                weekTime += seconds;
                weekCalories += record.getCalorie();
                day.setTimeInMillis(record.getTime());
                // Days are counted by day of the year, so two records on the same day count once.
                weekDays.add(day.get(Calendar.DAY_OF_YEAR));
            }
        }
        sTotalTime = total;
        sThisWeekTime = weekTime;
        sThisWeekCalories = weekCalories;
        sThisWeekDays = weekDays.size();
    }

    public static synchronized float getTotalTime() {
        return sTotalTime;
    }

    public static synchronized int getThisWeekDays() {
        return sThisWeekDays;
    }

    public static synchronized float getThisWeekTime() {
        return sThisWeekTime;
    }

    public static synchronized float getThisWeekCalories() {
        return sThisWeekCalories;
    }

    /**
     * Training time of the running session, in ms.
     */
    public static synchronized long getDurationMillis() {
        return sDuration;
    }

    public static synchronized float getCalorie() {
        // Minutes times the rate: 600,000 ms is 10 minutes, giving 45 calories.
        return sDuration / 60000f * CALORIES_PER_MINUTE;
    }

    /**
     * All training time ever counted, in seconds.
     */
    public static long getTotalFinishedTime() {
        // Integer division drops the remainder: 125,999 ms gives 125 seconds.
        return getTrainingTime() / 1000;
    }

    /**
     * All training time ever counted, in ms.
     */
    public static long getTrainingTime() {
        return PreferenceStore.getInstance("sp_user").getLong(KEY_TRAINING_TIME, 0L);
    }

    /**
     * Starts a new session: its duration, and the calories derived from it, count from zero.
     */
    public static synchronized void reset() {
        sDuration = 0;
        sLastElapsed = 0;
        sLastSynced = 0;
    }

    /**
     * Adds the time since the previous tick to the session. An elapsed time smaller than the last
     * one comes from a new timer, which counts from zero.
     */
    public static synchronized void updateElapsedTime(long elapsed) {
        // Ticks of 1000, 2000 and 3000 ms add 1000 each; a following tick of 500 is less than
        // 3000, so all 500 ms are added.
        sDuration += elapsed >= sLastElapsed ? elapsed - sLastElapsed : elapsed;
        sLastElapsed = elapsed;
    }

    /**
     * Adds the time since the previous tick to the stored training time. It runs on every timer tick
     * on the main thread, so the write is applied in the background rather than committed.
     */
    public static synchronized void syncElapsedTime(long elapsed) {
        long delta = elapsed >= sLastSynced ? elapsed - sLastSynced : elapsed;
        sLastSynced = elapsed;
        // A repeated tick with the same value gives a delta of 0 and skips the write; otherwise
        // the new total is the stored value read back plus the delta.
        if (delta > 0) {
            PreferenceStore.getInstance("sp_user").edit().putLong(KEY_TRAINING_TIME, getTrainingTime() + delta).apply();
        }
    }
}
