package com.calnozo.fit.entity.event;

/**
 * Posted when the workout record tips are closed without a click.
 */
public class NotClickWorkoutRecordTipsEvent {
}
