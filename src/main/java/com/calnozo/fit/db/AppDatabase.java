/*
 * Declares the Room database as an abstract class whose four abstract accessors each hand out a
 * DAO, one for each kind of stored data.
 */
package com.calnozo.fit.db;

import android.arch.persistence.room.RoomDatabase;

import com.calnozo.fit.db.dao.AbTestDao;
import com.calnozo.fit.db.dao.ReminderDao;
import com.calnozo.fit.db.dao.TrainingDao;
import com.calnozo.fit.db.dao.WorkoutRecordDao;

public abstract class AppDatabase extends RoomDatabase {
    public abstract AbTestDao abTestDao();

    public abstract WorkoutRecordDao workoutRecordDao();

    public abstract TrainingDao trainingDao();

    public abstract ReminderDao reminderDao();
}
