/*
 * Writes AbTestRecord rows with INSERT OR REPLACE inside a transaction and serves reads as
 * LiveData. getRecord binds the product id once, registers a weak observer on abtest_server_db at
 * its first compute, and recomputes on every write to that table. The bound statement is kept
 * until the LiveData object is garbage collected.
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

import com.calnozo.fit.entity.a.AbTestRecord;

import java.util.Set;

/**
 * Maps AbTestRecord to the abtest_server_db table, one row per product id.
 */
public class AbTestDao_Impl implements AbTestDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfAbTestRecord;

    public AbTestDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAbTestRecord = new EntityInsertionAdapter<AbTestRecord>(__db) {
            @Override
            public String createQuery() {
                // Saving a record whose product id clashes with a stored row replaces that row,
                // response included.
                return "INSERT OR REPLACE INTO `abtest_server_db`(`product_id`,`response`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AbTestRecord value) {
                // getId fills product_id; a null getData is stored as SQL NULL.
                stmt.bindLong(1, value.getId());
                if (value.getData() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getData());
                }
            }
        };
    }

    @Override
    public void insertRecord(AbTestRecord record) {
        // Only when setTransactionSuccessful runs does endTransaction commit; an exception in
        // insert skips it and the insert is rolled back.
        __db.beginTransaction();
        try {
            this.__insertionAdapterOfAbTestRecord.insert(record);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<AbTestRecord> getRecord(int productId) {
        // Acquired once here and reused by every recompute; only finalize below releases it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM abtest_server_db WHERE product_id = ?", 1);
        _statement.bindLong(1, productId);
        return new ComputableLiveData<AbTestRecord>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected AbTestRecord compute() {
                // Created on the first compute, so nothing is tracked before the LiveData first
                // computes, and later computes keep the one observer.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("abtest_server_db") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                Cursor _cursor = __db.query(_statement);
                try {
                    int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("product_id");
                    int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("response");
                    AbTestRecord _result = null;
                    // Only the first row is mapped; with no row the LiveData value is null.
                    if (_cursor.moveToFirst()) {
                        _result = new AbTestRecord();
                        _result.setId(_cursor.getInt(_cursorIndexOfId));
                        _result.setData(_cursor.getString(_cursorIndexOfData));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Runs only when the computable object is garbage collected, which is when the
                // statement returns to the pool.
                _statement.release();
            }
        }.getLiveData();
    }
}
