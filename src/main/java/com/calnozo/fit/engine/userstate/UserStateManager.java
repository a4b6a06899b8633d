/*
 * Singleton that stores install and upgrade facts about the user in the "sp_user" preferences and
 * answers questions based on them. onLaunch should run at startup. It reads and clears the
 * first-launch flag, then saves the install version code and time on first launch or marks an
 * upgrade otherwise. It also saves the per-version install time, recording start time and a
 * finished-time snapshot, but only when each is still absent. Other methods read these values,
 * decide whether ads are enabled, and check a GDPR version kept in a separate preferences file.
 */
package com.calnozo.fit.engine.userstate;

import com.cs.bd.ad.AdSdkApi;
import com.calnozo.fit.SportApp;
import com.calnozo.fit.db.PreferenceStore;
import com.calnozo.fit.engine.abtest.ABTest;
import com.calnozo.fit.engine.campaign.CampaignInfo;
import com.calnozo.fit.engine.manager.ExerciseStatistics;
import com.calnozo.fit.utils.AppStateUtils;
import com.calnozo.fit.utils.AppUtils;
import com.calnozo.fit.utils.Logger;

public class UserStateManager {

    /**
     * False until onLaunch runs loadFirstIn.
     */
    private boolean firstIn;

    public static UserStateManager getInstance() {
        return UserStateManager.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final UserStateManager instance = new UserStateManager();
    }

    private UserStateManager() {
    }

    public void onLaunch() {
        loadFirstIn();

        // 初次安装或升级
        if (isFirstIn()) {
            saveInstallVersionCode();
            saveInstallTime();
        } else {
            // With no stored install code the default 24 is read, so such a user is not marked as
            // upgraded; a stored 20 gives 24 > 20 and is marked.
            if (isUpgradeUser()) {
                markUpgradeUser();
            }
        }

        saveVersionInstallTime();
        saveRecordingStartTimeIfAbsent();
        saveTotalFinishedTimeIfAbsent();

        Logger.debug("abtest类型", ABTest.getInstance().getUser());
    }

    public boolean isAdEnabled() {
        // Ads are on only when the app is not ad-free, the debug all-functions switch is off, and
        // either no campaign is active or AdSdkApi.isNoad returns true.
        return !AppStateUtils.isAdFree(SportApp.getAppContext())
                && !PreferenceStore.getInstance("sp_user").getBoolean("key_debug_all_func_switch")
                && (!CampaignInfo.isActive() || AdSdkApi.isNoad(SportApp.getAppContext()));
    }

    public static boolean checkGdprAccepted() {
        // The install code defaults to 24, so only a stored code of 0 or 1 gets past this check.
        if (!isEarlyVersionUser()) {
            return false;
        }
        PreferenceStore sp = PreferenceStore.getInstance("sp_workout_file_name");
        final int gdprVersion = sp.getInt("sp_key_user_check_gdpr_version");
        // A stored 0 counts as the first check: 24 is written and true returned. Later calls
        // return true only while the stored value is still 24.
        if (gdprVersion == 0) {
            // 第一次请求，记录
            sp.putInt("sp_key_user_check_gdpr_version", 24);
            return true;
        } else if (gdprVersion != 24) {
            return false;
        }
        return true;
    }

    public static boolean isEarlyVersionUser() {
        return UserStateManager.getInstance().getInstallVersionCode() < 2;
    }

    /**
     * 是否是升级用户？
     * 判定标准：初次安装版本号小于当前版本号
     */
    private boolean isUpgradeUser() {
        return 24 > getInstallVersionCode();
    }

    public boolean isUpgradeTestUser() {
        return ABTest.getInstance().isTestUser("w");
    }

    private PreferenceStore prefs() {
        return PreferenceStore.getInstance("sp_user");
    }

    private void markUpgradeUser() {
        ABTest.getInstance().setUpgradeUser();
    }

    private void saveInstallVersionCode() {
        prefs().putInt("key_user_install_version_code", 24);
    }

    private void saveInstallTime() {
        prefs().putLong("key_user_install_time", System.currentTimeMillis());
    }

    public long getInstallTime() {
        // When nothing is stored this returns the current time, so a caller before the
        // first-launch save sees "now".
        return prefs().getLong("key_user_install_time", System.currentTimeMillis());
    }

    private void saveVersionInstallTime() {
        long versionInstallTime = getVersionInstallTime(AppUtils.getVersionCode());
        // Written once per version code under a key ending in that code, such as "_25"; later
        // launches keep the first value.
        if (versionInstallTime == 0) {
            prefs().putLong("key_user_version_install_time_" + AppUtils.getVersionCode(), System.currentTimeMillis());
        }
    }

    public long getVersionInstallTime(int versionCode) {
        return prefs().getLong("key_user_version_install_time_" + versionCode, 0L);
    }

    private void saveRecordingStartTimeIfAbsent() {
        if (getRecordingStartTime() == 0) {
            setRecordingStartTime(System.currentTimeMillis());
        }
    }

    public void setRecordingStartTime(long startTime) {
        prefs().putLong("key_user_start_recording_workout_data_time", startTime);
    }

    public long getRecordingStartTime() {
        // 未设置时默认返回0
        return prefs().getLong("key_user_start_recording_workout_data_time", 0L);
    }

    private void saveTotalFinishedTimeIfAbsent() {
        // -1 means no snapshot yet; the ExerciseStatistics total is stored once, cast to int.
        if (getTotalFinishedTime() == -1) {
            prefs().putInt("key_user_total_finished_time_when_no_record_page", (int) ExerciseStatistics.getTotalFinishedTime());
        }
    }

    public int getTotalFinishedTime() {
        return prefs().getInt("key_user_total_finished_time_when_no_record_page", -1);
    }

    /**
     * 记录用户是否点击过训练记录页的提示
     */
    public void setClickedRecordTips(boolean hasClickedTips) {
        prefs().putBoolean("key_user_user_has_clicked_workout_record_page_tips", hasClickedTips);
    }

    public boolean hasClickedRecordTips() {
        return prefs().getBoolean("key_user_user_has_clicked_workout_record_page_tips", false);
    }

    public int getInstallVersionCode() {
        // An absent value reads as 24, the same code saveInstallVersionCode writes.
        return prefs().getInt("key_user_install_version_code", 24);
    }

    public boolean isFirstIn() {
        return firstIn;
    }

    private void loadFirstIn() {
        PreferenceStore prefs = prefs();
        // The flag is cleared as soon as it is read, so only the first onLaunch ever sees true; a
        // second call in the same process sets firstIn to false.
        boolean firstIn = prefs.getBoolean("key_user_is_first_in", true);
        if (firstIn) {
            prefs.putBoolean("key_user_is_first_in", false);
        }
        this.firstIn = firstIn;
    }
}
