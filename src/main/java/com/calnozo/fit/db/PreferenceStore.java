/*
 * Wraps one named preferences file. Getters read with a default of false, 0, 0L or null unless the
 * caller passes one, and each put writes one key and commits synchronously on the calling thread.
 */
package com.calnozo.fit.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.calnozo.fit.SportApp;

/**
 * SharedPreferences file (MODE_PRIVATE) named by the caller. Every put writes at once with
 * commit(), because some callers kill the process right after writing.
 */
public class PreferenceStore {

    private final SharedPreferences mSp;

    private PreferenceStore(String name) {
        mSp = SportApp.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance(String name) {
        // A new wrapper on every call; getSharedPreferences hands back the same underlying
        // preferences for the same name.
        return new PreferenceStore(name);
    }

    /**
     * The editor is returned uncommitted; the caller must commit or apply it.
     */
    public SharedPreferences.Editor edit() {
        return mSp.edit();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return mSp.getInt(key, defValue);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return mSp.getLong(key, defValue);
    }

    /**
     * Returns null when the key is absent.
     */
    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // commit blocks until the value is written, so calling these on the main thread costs one
        // disk write per key.
        mSp.edit().putBoolean(key, value).commit();
    }

    public void putInt(String key, int value) {
        mSp.edit().putInt(key, value).commit();
    }

    public void putLong(String key, long value) {
        mSp.edit().putLong(key, value).commit();
    }

    public void putString(String key, String value) {
        mSp.edit().putString(key, value).commit();
    }
}
