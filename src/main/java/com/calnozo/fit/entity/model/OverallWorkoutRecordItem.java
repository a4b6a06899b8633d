/*
 * Extends the timeline and totals with three whole-history figures: total days, the longest run of
 * consecutive days and the most seconds in one day. Nothing here derives them; each stays 0 until
 * its setter is called.
 */
package com.calnozo.fit.entity.model;

/**
 * 总体记录数据
 */
public class OverallWorkoutRecordItem extends BaseTimelineWorkoutRecordItem {
    /**
     * 总天数
     */
    private int mTotalDays;
    /**
     * 最大的连续天数
     */
    private int mMaxConsistentDays;
    /**
     * 某一天的最长时间
     */
    private int mMaxSecondsOneDay;

    public int getMaxConsistentDays() {
        return mMaxConsistentDays;
    }

    public void setMaxConsistentDays(int maxConsistentDays) {
        mMaxConsistentDays = maxConsistentDays;
    }

    public int getMaxSecondsOneDay() {
        return mMaxSecondsOneDay;
    }

    public void setMaxSecondsOneDay(int maxSecondsOneDay) {
        mMaxSecondsOneDay = maxSecondsOneDay;
    }

    public int getTotalDays() {
        return mTotalDays;
    }

    public void setTotalDays(int totalDays) {
        mTotalDays = totalDays;
    }
}
