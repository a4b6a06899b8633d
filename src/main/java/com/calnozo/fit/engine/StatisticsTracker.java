/*
 * Turns app events and device, config and user details into ||-separated records, each tagged with
 * a log id, and passes them to StatisticsManager.upload when a network is available. Every sending
 * path ends in send, which either uploads at once or parks the record in mPending.
 * uploadPendingStatistics drains that list through send again, so records that are still offline
 * go straight back into it. init must run first, because send and the info methods read the static
 * context it stores. Operation records are built with the Event builder that newEvent returns.
 */
package com.calnozo.fit.engine;

import android.content.Context;

import com.cs.bd.commerce.util.NetUtil;
import com.cs.statistic.StatisticsManager;
import com.calnozo.fit.engine.abtest.ABTest;
import com.calnozo.fit.engine.alarm.AlarmScheduler;
import com.calnozo.fit.engine.campaign.CampaignInfo;
import com.calnozo.fit.engine.userstate.UserStateManager;
import com.calnozo.fit.entity.constants.StatisticOperateCode;
import com.calnozo.fit.utils.AppStateUtils;
import com.calnozo.fit.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds 101-protocol statistics records and hands them to the statistics SDK. Records made
 * without a network, or that the SDK refuses, stay pending until uploadPendingStatistics runs
 * (every 8 hours through StatisticReceiver).
 */
public class StatisticsTracker {

    /**
     * Action carried by the repeating alarm that init arms.
     */
    private static final String ACTION_UPLOAD = "fitness.abs.butt.gymworkout.loseweight.exercises.upload.statistics.8.hour";
    /**
     * 8 h × 60 min × 60 s × 1000 ms = 28,800,000 ms, used both as the delay before the first alarm
     * and as the repeat interval.
     */
    private static final long UPLOAD_INTERVAL = 8 * 60 * 60 * 1000L;
    /**
     * Request code under which init registers the upload alarm with AlarmScheduler.
     */
    private static final int UPLOAD_REQUEST_CODE = 3;

    /**
     * Log ids passed to StatisticsManager.upload: 101 for Event records, and 19, 20 and 21 for the
     * base, config and user info records.
     */
    private static final int LOG_ID_OPERATION = 101;
    private static final int LOG_ID_BASE_INFO = 19;
    private static final int LOG_ID_CONFIG_INFO = 20;
    private static final int LOG_ID_USER_INFO = 21;
    /**
     * Function id of the app's own records; callers pass their own id to uploadWithId.
     */
    private static final int FUN_ID = 1560;
    /**
     * Placed between the values join writes, never after the last one.
     */
    private static final String SEPARATOR = "||";

    /**
     * Application context stored by the first init call; it is null until then and is shared by
     * every method that sends.
     */
    private static Context sContext;

    /**
     * Records waiting for a network; every access locks the list itself, because send can run on
     * any caller's thread.
     */
    private final List<Record> mPending = new ArrayList<>();

    /**
     * Holder idiom: the instance is created on the first call, and class initialisation makes that
     * creation thread-safe.
     */
    public static StatisticsTracker getInstance() {
        return Holder.INSTANCE;
    }

    private StatisticsTracker() {
    }

    /**
     * Only the first call does anything: it keeps the context and arms the 8-hour upload alarm.
     */
    public static synchronized void init(Context context) {
        if (sContext != null) {
            return;
        }
        // Keeping the application context rather than the caller's avoids holding on to an
        // Activity for the life of the process.
        sContext = context.getApplicationContext();
        // The first upload fires one full interval after init, not at once.
        AlarmScheduler.scheduleRepeating(sContext, UPLOAD_REQUEST_CODE,
                System.currentTimeMillis() + UPLOAD_INTERVAL, UPLOAD_INTERVAL, ACTION_UPLOAD);
    }

    public Event newEvent(StatisticOperateCode code) {
        return new Event(code);
    }

    public void uploadBaseInfo() {
        send(new Record(LOG_ID_BASE_INFO, join(
                AppStateUtils.getProductId(sContext),
                AppUtils.getVersionCode(),
                AppUtils.getVersionName(),
                AppStateUtils.getChannel(sContext),
                Locale.getDefault().getCountry().toUpperCase(),
                Locale.getDefault().getLanguage(),
                AppUtils.getAndroidId(sContext),
                UserStateManager.getInstance().getInstallTime())));
    }

    public void uploadConfigInfo() {
        // Booleans are written as 1 or 0, so each of those fields is a single digit.
        send(new Record(LOG_ID_CONFIG_INFO, join(
                ABTest.getInstance().getUser(),
                UserStateManager.getInstance().isAdEnabled() ? 1 : 0,
                ConfigManager.getInstance().shouldShowRateDialog() ? 1 : 0,
                ConfigManager.getInstance().getMainAdPosition())));
    }

    public void uploadUserInfo() {
        send(new Record(LOG_ID_USER_INFO, join(
                UserStateManager.getInstance().getInstallVersionCode(),
                CampaignInfo.isActive() ? 1 : 0,
                CampaignInfo.getUtmSource(),
                CampaignInfo.getUserFrom())));
    }

    /**
     * Each record is sent as it is made, so no batch waits here.
     */
    public void uploadStatistics() {
    }

    public void uploadPendingStatistics() {
        List<Record> records;
        synchronized (mPending) {
            // The copy is taken and the list cleared under the lock, and sending happens only
            // after the lock is released. send re-adds a record to mPending when still offline,
            // and doing that while this loop iterated the list itself would change it
            // mid-iteration.
            records = new ArrayList<>(mPending);
            mPending.clear();
        }
        for (Record record : records) {
            send(record);
        }
    }

    /**
     * A record made without a network waits in the pending list for the 8-hour upload.
     */
    private void send(Record record) {
        // Only network reachability decides here: when it is available the record goes to the SDK
        // and is not kept.
        if (NetUtil.isNetWorkAvailable(sContext)) {
            StatisticsManager.upload(sContext, record.logId, record.data);
        } else {
            synchronized (mPending) {
                mPending.add(record);
            }
        }
    }

    /**
     * Writes the values with SEPARATOR between them and turns null into an empty field, so field
     * positions never shift; join(1560, null, 3) gives "1560||||3".
     */
    private static String join(Object... fields) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                sb.append(SEPARATOR);
            }
            sb.append(fields[i] == null ? "" : fields[i]);
        }
        return sb.toString();
    }

    /**
     * Immutable pair of log id and joined data, so the same object can be sent again from the
     * pending list.
     */
    private static class Record {
        private final int logId;
        private final String data;

        Record(int logId, String data) {
            this.logId = logId;
            this.data = data;
        }
    }

    /**
     * One operation record: funId||object||operateCode||result||entrance||tab||position||associated||adId||remark.
     */
    public class Event {
        /**
         * Event is an inner class so uploadWithId can reach the tracker's send; text fields left
         * unset stay empty strings and become empty fields in the record.
         */
        private final StatisticOperateCode mCode;
        private String mName = "";
        private String mEntrance = "";
        private String mType = "";
        private String mPosition = "";
        private String mRemark = "";

        private Event(StatisticOperateCode code) {
            mCode = code;
        }

        /**
         * Each setter returns this so calls can be chained; a null value becomes an empty field
         * when joined.
         */
        public Event setName(String name) {
            mName = name;
            return this;
        }

        public Event setEntrance(String entrance) {
            mEntrance = entrance;
            return this;
        }

        public Event setType(String type) {
            mType = type;
            return this;
        }

        public Event setPosition(String position) {
            mPosition = position;
            return this;
        }

        public Event setRemark(String remark) {
            mRemark = remark;
            return this;
        }

        public void upload() {
            uploadWithId(FUN_ID);
        }

        public void uploadWithId(int funId) {
            // The result field is always 1, and the associated and ad id fields are always empty.
            // With funId 1560, name "home", entrance "1" and the rest unset, the data is
            // "1560||home||<operate code>||1||1||||||||||".
            send(new Record(LOG_ID_OPERATION,
                    join(funId, mName, mCode.getOperateCode(), 1, mEntrance, mType, mPosition, "", "", mRemark)));
        }
    }

    /**
     * Loaded on the first getInstance call, which makes the single instance lazy.
     */
    private static class Holder {
        private static final StatisticsTracker INSTANCE = new StatisticsTracker();
    }
}
