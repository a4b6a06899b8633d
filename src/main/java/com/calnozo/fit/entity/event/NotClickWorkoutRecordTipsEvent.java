package com.calnozo.fit.entity.event;

/**
 * Posted by the daily record page while the inaccurate-data tips are not yet confirmed.
 */
public class NotClickWorkoutRecordTipsEvent {
}
