// Plain stand-in for the GDPR SDK: keeps the user's consent in SharedPreferences and answers on the main thread.
package com.cs.bd.gdpr.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cs.bd.gdpr.core.a_2;
import com.cs.bd.gdpr.core.c;

public class a {
    private static final String TAG = "GdprSdk";
    private static final String KEY_CONSENT = "consent";
    private static final String KEY_EVER_CONSENTED = "ever_consented";
    private static final String KEY_PAGE_SHOWN = "privacy_page_shown";

    private static final a sInstance = new a();
    /** Set only by tests: the next "delete my data" requests fail. */
    private static boolean sDeleteFails;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private SharedPreferences mPrefs;

    public static a m() {
        return sInstance;
    }

    public static void setDeleteFails(boolean fails) {
        sDeleteFails = fails;
    }

    /**
     * Starts the SDK; consent given by an earlier app version counts as given.
     */
    public void a(Context context, c config) {
        mPrefs = context.getSharedPreferences("gdpr_sdk", Context.MODE_PRIVATE);
        if (config.isAccepted()) {
            saveConsent(true);
        }
        Log.i(TAG, "init cid=" + config.getCid() + " consent=" + l());
    }

    /**
     * Asks whether the privacy screen must be shown: true until the user agrees.
     */
    public void a(final a_2.b callback) {
        final boolean needConsent = !l();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.a(needConsent);
            }
        });
    }

    /** The privacy screen was shown. */
    public void i() {
        mPrefs.edit().putLong(KEY_PAGE_SHOWN, System.currentTimeMillis()).apply();
    }

    /** The user agreed on the privacy screen. */
    public void h() {
        saveConsent(true);
    }

    /** True for a user who agreed before, so data of theirs may have been collected. */
    public boolean b() {
        return mPrefs.getBoolean(KEY_EVER_CONSENTED, false);
    }

    /** True while consent is given. */
    public boolean l() {
        return mPrefs.getBoolean(KEY_CONSENT, false);
    }

    /** Withdraws consent and deletes the user's data; the callback may be null. */
    public void a(a_2.c callback) {
        deleteData(callback);
    }

    /** Withdraws consent and deletes the user's data (from the data collection screen). */
    public void b(a_2.c callback) {
        deleteData(callback);
    }

    private void deleteData(final a_2.c callback) {
        final boolean success = !sDeleteFails;
        if (success) {
            saveConsent(false);
        }
        Log.i(TAG, "delete user data: " + success);
        if (callback != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.a(success ? 0 : 1, success);
                }
            });
        }
    }

    private void saveConsent(boolean consent) {
        SharedPreferences.Editor editor = mPrefs.edit().putBoolean(KEY_CONSENT, consent);
        if (consent) {
            editor.putBoolean(KEY_EVER_CONSENTED, true);
        }
        editor.apply();
    }
}
