/*
 * Declares saving a workout record, a live list of all records and the latest record of a type.
 */
package com.calnozo.fit.db.dao;

import android.arch.lifecycle.LiveData;

import com.calnozo.fit.entity.model.WorkoutRecord;

import java.util.List;

public interface WorkoutRecordDao {
    void save(WorkoutRecord r);

    LiveData<List<WorkoutRecord>> getAll();

    WorkoutRecord getByType(int type);
}
