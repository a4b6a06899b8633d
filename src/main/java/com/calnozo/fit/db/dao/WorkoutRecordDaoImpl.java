/*
 * Implements WorkoutRecordDao on a RoomDatabase against the workout_record table that the 4 to 5
 * migration creates. save upserts one record in a transaction through an insertion adapter. getAll
 * returns LiveData of every record in ascending time order and recomputes it when the invalidation
 * tracker reports a change to workout_record. getByType returns the newest record of one type, or
 * null. Each read maps the cursor's columns by name into a new WorkoutRecord, and the kcal column
 * feeds the calorie property.
 */
package com.calnozo.fit.db.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.calnozo.fit.entity.model.WorkoutRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class WorkoutRecordDaoImpl implements WorkoutRecordDao {
    private final RoomDatabase __db;
    /**
     * Built once and reused by save. It binds each record's seven fields to the INSERT OR REPLACE
     * statement.
     */
    private final EntityInsertionAdapter __insertionAdapterOfWorkoutRecord;

    public WorkoutRecordDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfWorkoutRecord = new EntityInsertionAdapter<WorkoutRecord>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE together with the primary key on time means that saving a record with
                // an existing time overwrites that row. For example, two saves at time 1000 leave
                // one row holding the second record.
                return "INSERT OR REPLACE INTO `workout_record`(`time`,`type`,`id`,`name`,`duration`,`kcal`,`finished`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WorkoutRecord value) {
                stmt.bindLong(1, value.getTime());
                stmt.bindLong(2, value.getType());
                // id and name are objects that may be null, so a null value is written as SQL NULL
                // through bindNull rather than passed to bindString. Both columns allow NULL.
                if (value.getId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getName());
                }
                stmt.bindLong(5, value.getDuration());
                // Calorie is written as a double to the REAL kcal column and read back with
                // getFloat, so it returns with float precision.
                stmt.bindDouble(6, value.getCalorie());
                // finished is stored as 1 or 0 and read back as true for any nonzero value.
                stmt.bindLong(7, value.isFinished() ? 1 : 0);
            }
        };
    }

    @Override
    public void save(WorkoutRecord r) {
        // setTransactionSuccessful() is reached only if the insert returns normally, while
        // endTransaction() runs in every case through finally.
        __db.beginTransaction();
        try {
            this.__insertionAdapterOfWorkoutRecord.insert(r);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<List<WorkoutRecord>> getAll() {
        // Ascending time puts the oldest record first. The statement lives as long as the LiveData
        // and is released in finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM workout_record ORDER BY time ASC", 0);
        return new ComputableLiveData<List<WorkoutRecord>>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<WorkoutRecord> compute() {
                return query();
            }

            protected List<WorkoutRecord> query() {
                // Registered once so that changes to the table recompute the live data.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("workout_record") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }
                    };
                    // The registration is weak: the _observer field keeps the observer alive only
                    // as long as this ComputableLiveData, and each change to workout_record calls
                    // invalidate() to rerun compute.
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                Cursor _cursor = __db.query(_statement);
                try {
                    int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
                    int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                    int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
                    // The calorie property is stored under the column name kcal, so the lookup
                    // uses that name.
                    int _cursorIndexOfCalorie = _cursor.getColumnIndexOrThrow("kcal");
                    int _cursorIndexOfFinished = _cursor.getColumnIndexOrThrow("finished");
                    List<WorkoutRecord> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        WorkoutRecord _item = new WorkoutRecord();
                        _item.setTime(_cursor.getLong(_cursorIndexOfTime));
                        _item.setType(_cursor.getInt(_cursorIndexOfType));
                        // getString returns null for SQL NULL, so records saved with no id or name
                        // come back with null in those fields.
                        _item.setId(_cursor.getString(_cursorIndexOfId));
                        _item.setName(_cursor.getString(_cursorIndexOfName));
                        _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
                        _item.setCalorie(_cursor.getFloat(_cursorIndexOfCalorie));
                        _item.setFinished(_cursor.getInt(_cursorIndexOfFinished) != 0);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    @Override
    public WorkoutRecord getByType(int type) {
        WorkoutRecord _result;
        // Rows come newest first and only the first is read, so this yields the latest record of
        // the type. For records of type 2 at times 100 and 300, the one at 300 is returned.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM workout_record WHERE type = ? ORDER BY time DESC", 1);
        _statement.bindLong(1, type);
        Cursor _cursor = __db.query(_statement);
        try {
            int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            int _cursorIndexOfCalorie = _cursor.getColumnIndexOrThrow("kcal");
            int _cursorIndexOfFinished = _cursor.getColumnIndexOrThrow("finished");
            if (_cursor.moveToFirst()) {
                _result = new WorkoutRecord();
                _result.setTime(_cursor.getLong(_cursorIndexOfTime));
                _result.setType(_cursor.getInt(_cursorIndexOfType));
                _result.setId(_cursor.getString(_cursorIndexOfId));
                _result.setName(_cursor.getString(_cursorIndexOfName));
                _result.setDuration(_cursor.getLong(_cursorIndexOfDuration));
                _result.setCalorie(_cursor.getFloat(_cursorIndexOfCalorie));
                _result.setFinished(_cursor.getInt(_cursorIndexOfFinished) != 0);
            } else {
                // When no record has that type, the result is null.
                _result = null;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        return _result;
    }
}
