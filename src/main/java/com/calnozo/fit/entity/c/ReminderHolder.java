/*
 * Wraps the Reminder passed to the constructor; no setter exists, so the holder can't be
 * repointed.
 */
package com.calnozo.fit.entity.c;

import com.calnozo.fit.entity.model.Reminder;

public class ReminderHolder {
    private Reminder reminder;
    public ReminderHolder(Reminder reminder) {
        this.reminder = reminder;
    }

    public Reminder getReminder() {
        return reminder;
    }
}
