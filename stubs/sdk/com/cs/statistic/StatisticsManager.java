// Plain stand-in for the cs statistics SDK: keeps every uploaded record in memory and logs it, sends nothing.
package com.cs.statistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class StatisticsManager {
    private static final String TAG = "StatisticsManager";
    private static final List<String> sRecords = Collections.synchronizedList(new ArrayList<String>());

    /**
     * The user id of this install, made once and kept in SharedPreferences.
     */
    public static synchronized String getUserId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("statistic_sdk", Context.MODE_PRIVATE);
        String userId = prefs.getString("user_id", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            prefs.edit().putString("user_id", userId).apply();
        }
        return userId;
    }

    /**
     * Uploads one record of the given protocol (e.g. 101, 103); it is kept as "protocol||data".
     */
    public static void upload(Context context, int protocol, String data) {
        String record = protocol + "||" + data;
        sRecords.add(record);
        Log.i(TAG, "upload " + record);
    }

    /** The records uploaded so far, oldest first. */
    public static List<String> getUploadedRecords() {
        synchronized (sRecords) {
            return new ArrayList<>(sRecords);
        }
    }
}
