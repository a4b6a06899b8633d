package com.calnozo.fit.entity.event;

/**
 * Posted when ExerciseStatistics has recomputed its totals from changed workout records.
 */
public class ExerciseStatisticsChangedEvent {
}
