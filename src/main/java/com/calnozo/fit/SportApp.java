/*
 * Starts the application and runs a different setup path for each process. In attachBaseContext it
 * loads MultiDex and starts DaemonManager. In onCreate it records the application context and
 * initialises StatisticsTracker. The main process then builds the commerce config, initialises
 * campaign, SDK, TTS and audio, and may open the permission screen after a delay. A process that
 * is neither the main nor the second process only installs a CrashHandler.
 */
package com.calnozo.fit;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.cs.bd.gdpr.core.c;
import com.calnozo.fit.activity.RequestPermissionActivity;
import com.calnozo.fit.db.PreferenceStore;
import com.calnozo.fit.engine.StatisticsTracker;
import com.calnozo.fit.engine.abtest.DebugSwitchManager;
import com.calnozo.fit.engine.campaign.CampaignInfo;
import com.calnozo.fit.engine.manager.AudioPlayer;
import com.calnozo.fit.engine.manager.SdkInitializer;
import com.calnozo.fit.engine.crash.CrashHandler;
import com.calnozo.fit.engine.daemon.DaemonManager;
import com.calnozo.fit.engine.tts.TtsManager;
import com.calnozo.fit.engine.userstate.UserStateManager;
import com.calnozo.fit.entity.constants.StatisticOperateCode;
import com.calnozo.fit.utils.Logger;
import com.calnozo.fit.utils.PermissionChecker;
import com.calnozo.fit.utils.AppStateUtils;
import com.calnozo.fit.utils.ThreadUtils;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

public class SportApp extends Application {

    /**
     * Assigned in onCreate, so it is still null during attachBaseContext; for that reason
     * DaemonManager is given the base context there.
     */
    private static Context appContext = null;

    private static final String TAG = "PermissionRequest";

    /**
     * MultiDex.install runs right after super so that classes from secondary dex files can load
     * before DaemonManager or anything else touches them.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        DaemonManager.start(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        StatisticsTracker.init(getAppContext());
        initStartup();
    }

    /**
     * The main process gets the full setup and the second process gets nothing more here. Any
     * other process only gets a CrashHandler, so the main process itself installs none on this
     * path.
     */
    private void initStartup() {
        if (SdkInitializer.isMainProcess(this)) {
            initMainFlow();
        } else if (!SdkInitializer.isSecondProcess(this)) {
            CrashHandler crashHandler = new CrashHandler();
            crashHandler.init(getAppContext());
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * initCommerceConfig runs before the callback is registered on the same com.cs.bd.gdpr.a.a.m()
     * instance. Early-version users get SdkInitializer.init at once, while others wait for the
     * callback. The permission check runs last, after TTS and audio are prepared.
     */
    private void initMainFlow() {
        // Debug switches are loaded before anything reads ABTest.
        DebugSwitchManager.getIntance();
        initCommerceConfig();
        CampaignInfo.init(this);
        if (UserStateManager.isEarlyVersionUser()) {
            SdkInitializer.init();
        } else {
            com.cs.bd.gdpr.a.a.m().a(new com.cs.bd.gdpr.core.a_2.b() {
                @Override
                public void a(boolean iGdpr) {
                    // SDK init runs only when the callback reports false; a true value leaves
                    // SdkInitializer uninitialised on this path.
                    if (!iGdpr) {
                        SdkInitializer.init();
                    }
                }
            });
        }
        TtsManager.getInstance().init();
        AudioPlayer.getInstance().prepare();

        requestPermissionIfNeeded();
    }

    /**
     * The key_has_activity flag is read again after the 1500 ms delay. If the main page was
     * entered while waiting, the background permission screen is no longer started.
     */
    private void requestPermissionIfNeeded() {
        if (isNeedToRequestPermission()) {
            // 延迟1.5秒弹出授权页面
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PreferenceStore preferenceStore = PreferenceStore.getInstance("key_permission_request");
                    boolean hasActivity = preferenceStore.getBoolean("key_has_activity");
                    if (!hasActivity) {
                        Logger.log(TAG, "没进入过主页面，在后台进行授权");
                        RequestPermissionActivity.start(appContext);
                    }
                }
            }, 1500);
        }
    }

    /**
     * Uploads the permission-state event with name "1" or "0" on every call. It returns true only
     * when permission is missing, the install version code is below 18 and the main page has never
     * been entered.
     */
    private boolean isNeedToRequestPermission() {
        boolean result = false;
        Logger.log(TAG, "SportApp: isNeedToRequestPermission");
        // 检查权限
        if (PermissionChecker.hasPermission(this)) {
            // 后台已有授权
            StatisticsTracker.getInstance().newEvent(StatisticOperateCode.BACKGROUND_HAS_PERMISSION_STATE).setName("1").upload();
        } else {
            // 后台未拥有授权
            StatisticsTracker.getInstance().newEvent(StatisticOperateCode.BACKGROUND_HAS_PERMISSION_STATE).setName("0").upload();
            long installVersionCode = UserStateManager.getInstance().getInstallVersionCode();
            // For example, an install version code of 17 goes on to the page check, while 18 or
            // higher always returns false.
            if (installVersionCode >= 18) {
                Logger.log(TAG, "安装的起始版本号>=18，不在后台授权");
            } else {
                PreferenceStore preferenceStore = PreferenceStore.getInstance("key_permission_request");
                boolean hasActivity = preferenceStore.getBoolean("key_has_activity");
                if (hasActivity) {
                    Logger.log(TAG, "进入过主页面，不在后台授权");
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Integer.parseInt throws NumberFormatException if the cfg_commerce_cid string is not a plain
     * integer. The second flag is true in debug mode or when the product id equals 999.
     */
    private void initCommerceConfig() {
        c config = new c();
        config.a(Integer.parseInt(getAppContext().getString(R.string.cfg_commerce_cid)));
        config.b(AppStateUtils.isDebugMode(getAppContext()) || AppStateUtils.getProductId(getAppContext()) == 999);
        config.a(UserStateManager.checkGdprAccepted());
        com.cs.bd.gdpr.a.a.m().a(getApplicationContext(), config);
    }

}
