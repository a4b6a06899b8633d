package com.calnozo.fit.db.dao;

import android.arch.b.b.i;
import android.arch.lifecycle.LiveData;
import android.database.Cursor;

import com.calnozo.fit.entity.model.WorkoutRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Maps WorkoutRecord to the workout_record table; column names and types here must stay in step
 * with the CREATE TABLE in AppDatabaseHolder.
 */
public class WorkoutRecordDaoImpl implements WorkoutRecordDao {
    private final android.arch.b.b.f __db;
    private final android.arch.b.b.c __insertionAdapterOfWorkoutRecord;

    public WorkoutRecordDaoImpl(android.arch.b.b.f __db) {
        this.__db = __db;
        this.__insertionAdapterOfWorkoutRecord = new android.arch.b.b.c<WorkoutRecord>(__db) {
            @Override
            public String a() {
                // time is the primary key, so saving a record with an existing time overwrites
                // that row instead of failing.
                return "INSERT OR REPLACE INTO `workout_record`(`time`,`type`,`id`,`name`,`duration`,`kcal`,`finished`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void a(android.arch.b.a.f stmt, WorkoutRecord value) {
                // Parameter indexes 1 to 7 follow the column order in the statement above.
                stmt.a(1, value.getTime());
                stmt.a(2, value.getType());
                // id and name are the only nullable columns, so only they are bound as SQL NULL.
                if (value.getId() == null) {
                    stmt.a(3);
                } else {
                    stmt.a(3, value.getId());
                }
                if (value.getName() == null) {
                    stmt.a(4);
                } else {
                    stmt.a(4, value.getName());
                }
                stmt.a(5, value.getDuration());
                stmt.a(6, value.getCalorie());
                // Stored as 1 or 0, and read back as true for any non-zero value.
                stmt.a(7, value.isFinished() ? 1 : 0);
            }
        };
    }

    @Override
    public void save(WorkoutRecord r) {
        // h() is reached only if the insert returns normally, while g() runs in every case through
        // finally.
        __db.f();
        try {
            this.__insertionAdapterOfWorkoutRecord.a(r);
            __db.h();
        } finally {
            __db.g();
        }
    }

    @Override
    public LiveData<List<WorkoutRecord>> getAll() {
        // The statement lives as long as the live data and is released in finalize, because
        // compute runs again on every table change.
        final i _statement = i.a("SELECT * FROM workout_record ORDER BY time ASC", 0);
        return new android.arch.lifecycle.b() {
            private android.arch.b.b.d.b _observer;

            @Override
            protected Object c() {
                return compute();
            }

            protected List<WorkoutRecord> compute() {
                // Registered once so that changes to the table recompute the live data.
                if (_observer == null) {
                    _observer = new android.arch.b.b.d.b("workout_record") {
                        @Override
                        public void a(Set<String> tables) {
                            b();
                        }
                    };
                    __db.i().b(_observer);
                }
                Cursor _cursor = __db.a(_statement);
                try {
                    int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
                    int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                    int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
                    int _cursorIndexOfCalorie = _cursor.getColumnIndexOrThrow("kcal");
                    int _cursorIndexOfFinished = _cursor.getColumnIndexOrThrow("finished");
                    // An empty table gives an empty list, never null.
                    List<WorkoutRecord> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        WorkoutRecord _item = new WorkoutRecord();
                        _item.setTime(_cursor.getLong(_cursorIndexOfTime));
                        _item.setType(_cursor.getInt(_cursorIndexOfType));
                        _item.setId(_cursor.getString(_cursorIndexOfId));
                        _item.setName(_cursor.getString(_cursorIndexOfName));
                        _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
                        _item.setCalorie(_cursor.getFloat(_cursorIndexOfCalorie));
                        _item.setFinished(_cursor.getInt(_cursorIndexOfFinished) != 0);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here; the statement is reused by the next
                    // recompute.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.b();
            }
        }.a();
    }

    @Override
    public WorkoutRecord getByType(int type) {
        WorkoutRecord _result;
        // Newest first, so moveToFirst picks the latest record of the type and older ones are
        // ignored.
        i _statement = i.a("SELECT * FROM workout_record WHERE type = ? ORDER BY time DESC", 1);
        _statement.a(1, type);
        Cursor _cursor = __db.a(_statement);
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
                _result = null;
            }
        } finally {
            _cursor.close();
            // This statement serves a single query, so it is released right after use.
            _statement.b();
        }
        return _result;
    }
}
