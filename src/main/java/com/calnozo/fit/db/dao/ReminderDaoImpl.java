package com.calnozo.fit.db.dao;

import android.arch.b.b.b_2;
import android.arch.b.b.i;
import android.arch.lifecycle.LiveData;
import android.database.Cursor;

import com.calnozo.fit.entity.model.Reminder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Maps Reminder to the reminder table; both list queries return reminders oldest first by
 * create_time.
 */
public class ReminderDaoImpl implements ReminderDao {
    private final android.arch.b.b.f __db;
    private final android.arch.b.b.c __insertionAdapterOfReminder;
    private final b_2 __deletionAdapterOfReminder;

    public ReminderDaoImpl(android.arch.b.b.f __db) {
        this.__db = __db;
        this.__insertionAdapterOfReminder = new android.arch.b.b.c<Reminder>(__db) {
            @Override
            public String a() {
                // On a primary-key or unique conflict the stored row is replaced instead of the
                // insert failing.
                return "INSERT OR REPLACE INTO `reminder`(`create_time`,`id`,`enable`,`time`,`repeat`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void a(android.arch.b.a.f stmt, Reminder value) {
                stmt.a(1, value.getCreateTime());
                stmt.a(2, value.getId());
                // Stored as 1 or 0, and read back as true for any non-zero value.
                stmt.a(3, value.isEnable() ? 1 : 0);
                stmt.a(4, value.getTime());
                stmt.a(5, value.getRepeat());
            }
        };
        this.__deletionAdapterOfReminder = new b_2<Reminder>(__db) {
            @Override
            public String a() {
                // Matches on id alone, so the other fields of the passed reminder play no part,
                // and a missing id removes nothing.
                return "DELETE FROM `reminder` WHERE `id` = ?";
            }

            @Override
            public void a(android.arch.b.a.f stmt, Reminder value) {
                stmt.a(1, value.getId());
            }
        };
    }

    @Override
    public void save(Reminder fastAction) {
        // h() is reached only if the insert returns normally, while g() runs in every case through
        // finally.
        __db.f();
        try {
            this.__insertionAdapterOfReminder.a(fastAction);
            __db.h();
        } finally {
            __db.g();
        }
    }

    @Override
    public void delete(Reminder fastAction) {
        // h() is reached only if the delete returns normally, while g() runs in every case through
        // finally.
        __db.f();
        try {
            this.__deletionAdapterOfReminder.a(fastAction);
            __db.h();
        } finally {
            __db.g();
        }
    }

    @Override
    public LiveData<List<Reminder>> getAllLive() {
        // The statement lives as long as the live data and is released in finalize, because
        // compute runs again on every table change.
        final i _statement = i.a("SELECT * FROM reminder ORDER BY create_time ASC", 0);
        return new android.arch.lifecycle.b() {
            private android.arch.b.b.d.b _observer;

            @Override
            protected Object c() {
                return compute();
            }

            protected List<Reminder> compute() {
                // Registered once so that changes to the table recompute the live data.
                if (_observer == null) {
                    _observer = new android.arch.b.b.d.b("reminder") {
                        @Override
                        public void a(Set<String> tables) {
                            b();
                        }
                    };
                    __db.i().b(_observer);
                }
                Cursor _cursor = __db.a(_statement);
                try {
                    int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
                    int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    int _cursorIndexOfEnable = _cursor.getColumnIndexOrThrow("enable");
                    int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
                    int _cursorIndexOfRepeat = _cursor.getColumnIndexOrThrow("repeat");
                    // An empty table gives an empty list, never null.
                    List<Reminder> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        Reminder _item = new Reminder();
                        _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                        // create_time is read as long, while id, time and repeat are read as int.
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
                _statement.b();
            }
        }.a();
    }

    @Override
    public List<Reminder> getAll() {
        // Same query as getAllLive, but run once, with the statement released in finally.
        i _statement = i.a("SELECT * FROM reminder ORDER BY create_time ASC", 0);
        Cursor _cursor = __db.a(_statement);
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
            _statement.b();
        }
    }

    @Override
    public Reminder getById(int id) {
        Reminder _result;
        // Only the first matching row is read, and no match gives null.
        i _statement = i.a("SELECT * FROM reminder where id = ?", 1);
        _statement.a(1, id);
        Cursor _cursor = __db.a(_statement);
        try {
            int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfEnable = _cursor.getColumnIndexOrThrow("enable");
            int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            int _cursorIndexOfRepeat = _cursor.getColumnIndexOrThrow("repeat");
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
            _statement.b();
        }
        return _result;
    }
}
