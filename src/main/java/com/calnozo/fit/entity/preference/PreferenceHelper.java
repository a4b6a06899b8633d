/*
 * Wraps one SharedPreferences file opened through the application context, reading straight from
 * the file and staging writes in a single editor. Reads do not see staged puts until apply() or
 * commit() has run, so callers must call one of them after their puts. Each getInstance call
 * builds a new helper with its own editor, so puts made on one helper are never flushed by another
 * helper for the same file.
 */
package com.calnozo.fit.entity.preference;

import android.content.SharedPreferences;

import com.calnozo.fit.SportApp;

/**
 * SharedPreferences file with a buffered editor: puts are kept until apply() or commit().
 */
public class PreferenceHelper {

    private final SharedPreferences mSp;
    private final SharedPreferences.Editor mEditor;

    private PreferenceHelper(String name, int mode) {
        mSp = SportApp.getAppContext().getSharedPreferences(name, mode);
        mEditor = mSp.edit();
    }

    public static PreferenceHelper getInstance(String name, int mode) {
        return new PreferenceHelper(name, mode);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mSp.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return mSp.getLong(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mEditor.putBoolean(key, value);
    }

    public void putInt(String key, int value) {
        mEditor.putInt(key, value);
    }

    public void putLong(String key, long value) {
        mEditor.putLong(key, value);
    }

    public void apply() {
        mEditor.apply();
    }

    public void commit() {
        mEditor.commit();
    }
}
