/*
 * Implements ReminderDao on a RoomDatabase using SQL against the reminder table, whose columns are
 * create_time, id, enable, time and repeat. Writes go through Room insertion and deletion
 * adapters, each wrapped in a transaction. Reads run a query, walk the cursor and map each row
 * into a new Reminder. getAllLive returns LiveData that recomputes the list whenever the
 * invalidation tracker reports a change to reminder, so writes through this database refresh its
 * observers. The plain queries release their statement when they finish, while the live query
 * keeps its statement until the LiveData holder is finalized.
 */
package com.calnozo.fit.db.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.calnozo.fit.entity.model.Reminder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ReminderDaoImpl implements ReminderDao {
    /**
     * Every method shares this database, and getAllLive depends on its invalidation tracker.
     */
    private final RoomDatabase __db;
    /**
     * Built once in the constructor and reused for every save. It compiles the INSERT OR REPLACE
     * statement and binds each Reminder to it.
     */
    private final EntityInsertionAdapter __insertionAdapterOfReminder;
    /**
     * Used by delete, and it binds only the reminder's id.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfReminder;

    public ReminderDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfReminder = new EntityInsertionAdapter<Reminder>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes save an upsert: a row that conflicts with an existing one on a
                // unique key replaces it instead of failing.
                return "INSERT OR REPLACE INTO `reminder`(`create_time`,`id`,`enable`,`time`,`repeat`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Reminder value) {
                // Placeholders are bound by 1-based position in the order of the column list
                // above, so the query and the binds must change together.
                stmt.bindLong(1, value.getCreateTime());
                stmt.bindLong(2, value.getId());
                // SQLite has no boolean type, so enable is stored as 1 or 0 and read back as true
                // for any nonzero value.
                stmt.bindLong(3, value.isEnable() ? 1 : 0);
                stmt.bindLong(4, value.getTime());
                stmt.bindLong(5, value.getRepeat());
            }
        };
        this.__deletionAdapterOfReminder = new EntityDeletionOrUpdateAdapter<Reminder>(__db) {
            @Override
            public String createQuery() {
                // Deletion matches on id alone, so the other fields of the passed reminder do not
                // matter. If no row has that id, nothing is removed.
                return "DELETE FROM `reminder` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Reminder value) {
                stmt.bindLong(1, value.getId());
            }
        };
    }

    @Override
    public void save(Reminder reminder) {
        // setTransactionSuccessful() is reached only if the insert returns normally, while
        // endTransaction() runs in every case through finally.
        __db.beginTransaction();
        try {
            this.__insertionAdapterOfReminder.insert(reminder);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(Reminder reminder) {
        // setTransactionSuccessful() is reached only if the delete returns normally, while
        // endTransaction() runs in every case through finally.
        __db.beginTransaction();
        try {
            this.__deletionAdapterOfReminder.handle(reminder);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<List<Reminder>> getAllLive() {
        // Acquired once for the life of the returned LiveData and reused on every recompute, which
        // is why it is released in finalize rather than after each query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM reminder ORDER BY create_time ASC", 0);
        // ComputableLiveData runs compute on a background executor when the LiveData becomes
        // active and again after invalidate(), and posts each new list to observers.
        return new ComputableLiveData<List<Reminder>>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<Reminder> compute() {
                return query();
            }

            protected List<Reminder> query() {
                // Registered once so that changes to the table recompute the live data.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("reminder") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }
                    };
                    // The tracker holds the observer weakly. The _observer field keeps it
                    // reachable only as long as this ComputableLiveData is, so notifications stop
                    // once the holder is collected.
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                Cursor _cursor = __db.query(_statement);
                try {
                    // Column positions are looked up by name on each query, and a missing column
                    // throws IllegalArgumentException.
                    int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
                    int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    int _cursorIndexOfEnable = _cursor.getColumnIndexOrThrow("enable");
                    int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
                    int _cursorIndexOfRepeat = _cursor.getColumnIndexOrThrow("repeat");
                    // Presized to the row count. An empty table yields an empty list, never null.
                    List<Reminder> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        Reminder _item = new Reminder();
                        _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                        _item.setId(_cursor.getInt(_cursorIndexOfId));
                        _item.setEnable(_cursor.getInt(_cursorIndexOfEnable) != 0);
                        _item.setTime(_cursor.getInt(_cursorIndexOfTime));
                        _item.setRepeat(_cursor.getInt(_cursorIndexOfRepeat));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the shared statement to RoomSQLiteQuery's pool only when this object is
                // garbage collected.
                _statement.release();
            }
        }.getLiveData();
    }

    @Override
    public List<Reminder> getAll() {
        // Unlike getAllLive, this method takes a fresh statement on each call and releases it in
        // finally along with the cursor.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM reminder ORDER BY create_time ASC", 0);
        Cursor _cursor = __db.query(_statement);
        try {
            int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfEnable = _cursor.getColumnIndexOrThrow("enable");
            int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            int _cursorIndexOfRepeat = _cursor.getColumnIndexOrThrow("repeat");
            List<Reminder> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Reminder _item = new Reminder();
                _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setEnable(_cursor.getInt(_cursorIndexOfEnable) != 0);
                _item.setTime(_cursor.getInt(_cursorIndexOfTime));
                _item.setRepeat(_cursor.getInt(_cursorIndexOfRepeat));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Reminder getById(int id) {
        Reminder _result;
        // One bind argument is reserved for the id placeholder.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM reminder where id = ?", 1);
        _statement.bindLong(1, id);
        Cursor _cursor = __db.query(_statement);
        try {
            int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfEnable = _cursor.getColumnIndexOrThrow("enable");
            int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            int _cursorIndexOfRepeat = _cursor.getColumnIndexOrThrow("repeat");
            // Only the first matching row is read. If no row matches the id, the result is null,
            // so callers must check for it.
            if (_cursor.moveToFirst()) {
                _result = new Reminder();
                _result.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                _result.setEnable(_cursor.getInt(_cursorIndexOfEnable) != 0);
                _result.setTime(_cursor.getInt(_cursorIndexOfTime));
                _result.setRepeat(_cursor.getInt(_cursorIndexOfRepeat));
            } else {
                _result = null;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        return _result;
    }
}
