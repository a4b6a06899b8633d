/*
 * Turns the repository's workout records into per-day, per-week and per-month buckets and one
 * overall total. Each new record list is first padded with synthetic daily records derived from
 * the user's finished training time. The list is then walked once in order while four aggregators
 * each fold every record into their own keyed state. The resulting summary feeds LiveData that
 * picks out one period or the overall item.
 */
package com.calnozo.fit.entity.viewmodel;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;
import android.util.SparseArray;

import com.calnozo.fit.engine.repository.DataRepository;
import com.calnozo.fit.engine.userstate.UserStateManager;
import com.calnozo.fit.entity.model.OverallWorkoutRecordItem;
import com.calnozo.fit.entity.model.TimePeriodRecordSetItem;
import com.calnozo.fit.entity.model.TimePeriodWorkoutRecordItem;
import com.calnozo.fit.entity.model.WorkoutRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Provides LiveData of TimePeriodRecordSetItem for day, week and month,
 * and of the overall record.
 */
public class WorkoutRecordModel extends ViewModel {

    /**
     * Mapped from the repository records in the constructor; the getters below derive further
     * LiveData from it, so they update whenever the record list changes.
     */
    private LiveData<RecordSummaries> summaries;


    /**
     * Bundles the outputs of one summarize call; the whole object is null, not empty, when there
     * are no records.
     */
    public static class RecordSummaries {

        private TimePeriodRecordSetItem dayItems;
        private TimePeriodRecordSetItem weekItems;
        private TimePeriodRecordSetItem monthItems;
        private OverallWorkoutRecordItem overall;

        public TimePeriodRecordSetItem getDayItems() {
            return dayItems;
        }

        public void setDayItems(TimePeriodRecordSetItem dayItems) {
            this.dayItems = dayItems;
        }

        public TimePeriodRecordSetItem getWeekItems() {
            return weekItems;
        }

        public void setWeekItems(TimePeriodRecordSetItem weekItems) {
            this.weekItems = weekItems;
        }

        public TimePeriodRecordSetItem getMonthItems() {
            return monthItems;
        }

        public void setMonthItems(TimePeriodRecordSetItem monthItems) {
            this.monthItems = monthItems;
        }

        public OverallWorkoutRecordItem getOverall() {
            return overall;
        }

        public void setOverall(OverallWorkoutRecordItem overall) {
            this.overall = overall;
        }
    }


    private abstract static class Aggregator {

        /**
         * Maps a period key to that period's bucket; lastKey starts at -1, so the first record
         * opens a new bucket.
         */
        SparseArray<TimePeriodWorkoutRecordItem> itemsByKey = new SparseArray<>();
        int lastKey = -1;

    }

    private static class TimePeriodAggregator extends Aggregator {

        /**
         * currentItem is the bucket being filled, currentSeconds is its running total, and
         * maxSeconds is the largest total any bucket has reached.
         */
        private TimePeriodWorkoutRecordItem currentItem;
        private int maxSeconds;
        private int currentSeconds;

        private TimePeriodAggregator() {
            currentItem = null;
            maxSeconds = 0;
            currentSeconds = 0;
        }

        /**
         * Records must arrive grouped by key, because a change of key opens a fresh bucket and a
         * key that returned later would replace its earlier bucket in itemsByKey. Example: 600 s
         * and 300 s under key K, then 1200 s under key L, give totals of 900 and 1200 and a
         * maxSeconds of 1200.
         */
        public void accumulate(int key, int seconds, float calorie, WorkoutRecord record) {
            if (key != lastKey) {
                currentItem = new TimePeriodWorkoutRecordItem();
                itemsByKey.put(key, currentItem);
                currentSeconds = 0;
                lastKey = key;
            }
            currentSeconds += seconds;
            if (currentSeconds > maxSeconds) {
                maxSeconds = currentSeconds;
            }
            if (currentItem != null) {
                currentItem.addCircuits(1);
                currentItem.addSeconds(seconds);
                currentItem.addCalorie(calorie);
                currentItem.addTimeLineItem(record);
            }
        }

        /**
         * maxSeconds is the largest total of any single bucket seen in this pass.
         */
        public TimePeriodRecordSetItem build() {
            TimePeriodRecordSetItem recordSetItem = new TimePeriodRecordSetItem();
            recordSetItem.setMaxSecondsOneTimePeriod(maxSeconds);
            recordSetItem.setWorkoutRecordMap(itemsByKey);
            return recordSetItem;
        }

    }


    /**
     * Counts distinct training days and the longest run of consecutive days, keeps totals of time
     * and calories, and adds every record to the overall timeline.
     */
    private static class OverallAggregator extends Aggregator {

        private OverallWorkoutRecordItem overallItem;
        private int totalSeconds;
        private float totalCalorie;
        private int currentStreak;
        private int totalDays;
        private int maxConsistentDays;

        private OverallAggregator() {
            overallItem = new OverallWorkoutRecordItem();
            totalSeconds = 0;
            totalCalorie = 0;
        }

        public void accumulate(int key, int seconds, float calorie, WorkoutRecord record) {
            if (key != lastKey) {
                // When the day key changes, the previous streak is either continued or broken,
                // so we try to update the max streak.
                totalDays += 1;
                // The first day starts both the current streak and the best streak at one; a key
                // lower than lastKey changes neither count.
                if (lastKey == -1) {
                    currentStreak = 1;
                    maxConsistentDays = 1;
                } else if (key - lastKey == 1 || (key % 1000 == 1 && key / 1000 - lastKey / 1000 == 1
                        && lastKey % 1000 == (new GregorianCalendar().isLeapYear(lastKey / 1000) ? 366 : 365))) {
                    // Consecutive means the key rises by one, or the key is day 1 of the next year
                    // right after the last day (365, or 366 in a leap year) of the year before,
                    // which reads a day key as year times 1000 plus day of year. Example:
                    // Y*1000+365 followed by (Y+1)*1000+1 extends the streak when Y is not a leap
                    // year.
                    currentStreak += 1;
                    if (currentStreak > maxConsistentDays) {
                        maxConsistentDays = currentStreak;
                    }
                } else if (key - lastKey > 1) {
                    // Streak broken, this day starts a new one.
                    currentStreak = 1;
                }
                lastKey = key;
            }
            overallItem.addTimeLineItem(record);
            totalSeconds += seconds;
            totalCalorie += calorie;
        }

        /**
         * Copies the counters into the item; maxSecondsOneDay is set afterwards by summarize, from
         * the day aggregator.
         */
        public OverallWorkoutRecordItem build() {
            overallItem.setMaxConsistentDays(maxConsistentDays);
            overallItem.setTotalDays(totalDays);
            overallItem.setTotalSeconds(totalSeconds);
            overallItem.setTotalCalorie(totalCalorie);
            return overallItem;
        }
    }


    /**
     * Returns null for a null or empty list. Records are used in list order, which must be
     * chronological for the bucket grouping and the streak count to hold.
     */
    private RecordSummaries summarize(List<WorkoutRecord> records) {
        if (records == null || records.isEmpty()) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();

        TimePeriodAggregator dayAgg = new TimePeriodAggregator();
        TimePeriodAggregator weekAgg = new TimePeriodAggregator();
        TimePeriodAggregator monthAgg = new TimePeriodAggregator();
        OverallAggregator overallAgg = new OverallAggregator();
        int weekKey, monthKey;

        int size = records.size();
        for (int i = 0; i < size; i++) {
            WorkoutRecord record = records.get(i);
            // Duration is in milliseconds and cut to whole seconds, so 90,500 ms counts as 90 s.
            int trainingSeconds = (int) (record.getDuration() / 1000);
            float calorie = record.getCalorie();
            // One Calendar is reused for every record, so its fields are read right after
            // setTimeInMillis.
            calendar.setTimeInMillis(record.getTime());
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
            int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
            int dayKey = TimePeriodWorkoutRecordItem.computeDayKey(year, dayOfYear);
            weekKey = TimePeriodWorkoutRecordItem.computeWeekKey(year, dayOfYear, weekOfYear);
            monthKey = TimePeriodWorkoutRecordItem.computeMonthKey(year, month);

            dayAgg.accumulate(dayKey, trainingSeconds, calorie, record);
            weekAgg.accumulate(weekKey, trainingSeconds, calorie, record);
            monthAgg.accumulate(monthKey, trainingSeconds, calorie, record);
            // The overall aggregator uses the day key, so its day and streak counts match the day
            // buckets.
            overallAgg.accumulate(dayKey, trainingSeconds, calorie, record);
        }

        RecordSummaries r = new RecordSummaries();
        TimePeriodRecordSetItem recordSetItem = dayAgg.build();
        OverallWorkoutRecordItem overall = overallAgg.build();
        // The longest single day comes from the day aggregator, since the overall aggregator keeps
        // no per-day totals.
        overall.setMaxSecondsOneDay(recordSetItem.getMaxSecondsOneTimePeriod());

        r.setDayItems(recordSetItem);
        r.setWeekItems(weekAgg.build());
        r.setMonthItems(monthAgg.build());
        r.setOverall(overall);
        return r;
    }


    /**
     * The padding and summary run inside the map function, so they repeat for every new record
     * list, and the user state is read again each time.
     */
    public WorkoutRecordModel() {
        LiveData<List<WorkoutRecord>> recordsLiveData =
                DataRepository.getInstance().getWorkoutRecordsLiveData();
        summaries = Transformations.map(recordsLiveData, new Function<List<WorkoutRecord>, RecordSummaries>() {
            @Override
            public RecordSummaries apply(List<WorkoutRecord> records) {
                // Fill certain records for every day back to some time.
                UserStateManager manager = UserStateManager.getInstance();

                int totalSeconds = manager.getTotalFinishedTime();
                if (totalSeconds > 0) {
                    // One filled day for every started ten minutes of finished training.
                    int filledDays = (int) Math.ceil(totalSeconds / 60f / 10f);
                    if (filledDays > 0) {
                        // Example: 1,500 s gives ceil(2.5), which is 3 days, so each filled day
                        // gets 500 s and (500/60)*4.5, about 37.5, which is cut to 37 calories.
                        int dayAvgSeconds = totalSeconds / filledDays;
                        // 4.5 calories per minute.
                        int dayAvgCal = (int) ((dayAvgSeconds / 60f) * 4.5f);
                        // Filling runs backward from the recording start time, which moves earlier
                        // when the first listed record is older, so the filled days end before
                        // that record.
                        long keepRecordTime = manager.getRecordingStartTime();
                        List<WorkoutRecord> newList;
                        if (records == null) {
                            newList = new ArrayList<>();
                        } else {
                            // newList is the received list itself, so the filled records are added
                            // to it in place.
                            newList = records;
                            if (!records.isEmpty()) {
                                long onlineRecordTime = records.get(0).getTime();
                                if (onlineRecordTime < keepRecordTime) {
                                    // The earlier start is saved in the user state, so later
                                    // passes fill back from it.
                                    manager.setRecordingStartTime(onlineRecordTime);
                                    keepRecordTime = onlineRecordTime;
                                }
                            }
                        }
                        // add to new list
                        fillMissingDays(keepRecordTime, filledDays, dayAvgSeconds, dayAvgCal,
                                newList);
                        // replace old list
                        records = newList;
                    } else {
                        // Nothing to fill, mark the record tips as clicked.
                        UserStateManager.getInstance().setClickedRecordTips(true);
                    }
                } else {
                    // Nothing to fill, mark the record tips as clicked.
                    UserStateManager.getInstance().setClickedRecordTips(true);
                }
                return summarize(records);
            }
        });
    }

    /**
     * Inserts one record for each of the given days before endTimeMs, each at index 0, so the list
     * stays earliest first. Example: end T and 3 days insert T-1d, then T-2d, then T-3d at the
     * front. Each filled record keeps the time of day of endTimeMs.
     */
    private void fillMissingDays(long endTimeMs, int days, int dayAvgSeconds, int dayAvgCal,
            List<WorkoutRecord> newList) {
        Calendar cal = Calendar.getInstance();
        // Set calender to end first.
        cal.setTimeInMillis(endTimeMs);
        // Fill the days before it, earliest first in the list.
        for (int i = 0; i < days; i++) {
            cal.add(Calendar.DAY_OF_YEAR, -1);
            WorkoutRecord newRecord = new WorkoutRecord();
            newRecord.setDuration(dayAvgSeconds * 1000L);
            newRecord.setCalorie(dayAvgCal);
            newRecord.setTime(cal.getTimeInMillis());
            newList.add(0, newRecord);
        }
    }

    /**
     * Each call returns a new mapped LiveData. Any period other than the three TYPE_ constants
     * yields null, as does a null summary.
     */
    public LiveData<TimePeriodRecordSetItem> getTimePeriodRecords(final int period) {
        return Transformations.map(summaries, new Function<RecordSummaries, TimePeriodRecordSetItem>() {
            @Override
            public TimePeriodRecordSetItem apply(RecordSummaries summary) {
                TimePeriodRecordSetItem i = null;
                if (summary != null) {
                    // 1: day, 2: week, 3: month
                    switch (period) {
                        case TimePeriodWorkoutRecordItem.TYPE_DAY:
                            i = summary.getDayItems();
                            break;

                        case TimePeriodWorkoutRecordItem.TYPE_WEEK:
                            i = summary.getWeekItems();
                            break;

                        case TimePeriodWorkoutRecordItem.TYPE_MONTH:
                            i = summary.getMonthItems();
                            break;

                        default:
                            break;
                    }
                }
                return i;
            }
        });
    }

    /**
     * Emits null when summarize found no records.
     */
    public LiveData<OverallWorkoutRecordItem> getOverallRecord() {
        return Transformations.map(summaries, new Function<RecordSummaries, OverallWorkoutRecordItem>() {
            @Override
            public OverallWorkoutRecordItem apply(RecordSummaries recordSummaries) {
                return recordSummaries != null ? recordSummaries.getOverall() : null;
            }
        });
    }
}
