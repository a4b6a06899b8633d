/*
 * Declares how reminders are saved, deleted, listed (live or once) and fetched by id.
 */
package com.calnozo.fit.db.dao;

import android.arch.lifecycle.LiveData;

import com.calnozo.fit.entity.model.Reminder;

import java.util.List;

public interface ReminderDao {
    void save(Reminder reminder);

    void delete(Reminder reminder);

    LiveData<List<Reminder>> getAllLive();

    List<Reminder> getAll();

    Reminder getById(int id);
}
