/*
 * Runs one-time start-up of statistics and crash capture and, only in the main process, of
 * third-party SDKs for ads, dynamic modules, campaign data, Firebase, info flow and function
 * features. A static flag guards init(), so later calls do nothing. initSdks runs a few steps
 * synchronously and passes the rest to a background thread in a fixed order. release() turns off
 * the daemon, charge-locker, floating-window and ad-preload features, but only once init() has
 * run. Each process is identified by comparing its running name with the package name.
 */
package com.calnozo.fit.engine.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.base.firebasesdk.FirebaseInitializer;
import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.buychannel.buyChannel.bean.BuyChannelBean;
import com.cs.bd.daemon.DaemonClient;
import com.cs.bd.dyload.manager.DyManager;
import com.cs.bd.dyload.pl.chargelocker.ChargeLockerAPI;
import com.cs.bd.dyload.update.AbsClientParams;
import com.cs.bd.function.sdk.FunctionSdk;
import com.cs.bd.function.sdk.core.util.LogUtils;
import com.cs.bd.fwad.api.FwadApi;
import com.cs.bd.infoflow.sdk.InfoFlowSdk;
import com.cs.bd.infoflow.sdk.core.InfoFlowConfig;
import com.cs.bd.infoflow.sdk.core.wrapper.InfoFlowExistListener;
import com.intowow.sdk.I2WAPI;
import com.calnozo.fit.SportApp;
import com.calnozo.fit.activity.StartActivity;
import com.calnozo.fit.engine.StatisticsTracker;
import com.calnozo.fit.engine.ad.AdManager;
import com.calnozo.fit.engine.abtest.ABTest;
import com.calnozo.fit.engine.campaign.CampaignInfo;
import com.calnozo.fit.engine.crash.CrashHandler;
import com.calnozo.fit.engine.service.DataService;
import com.calnozo.fit.engine.userstate.UserStateManager;
import com.calnozo.fit.db.PreferenceStore;
import com.calnozo.fit.entity.constants.StatisticOperateCode;
import com.calnozo.fit.utils.AppStateUtils;
import com.calnozo.fit.utils.AppUtils;
import com.calnozo.fit.utils.Logger;
import com.calnozo.fit.utils.ThreadUtils;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

public class SdkInitializer {

    /**
     * Set at the end of init(); if any step throws before that, the flag stays false and the next
     * init() call repeats the whole sequence.
     */
    private static boolean initialized;

    public static void init() {
        if (!initialized) {
            // 统计初始化
            UserStateManager.getInstance().onLaunch();
            StatisticsTracker.init(SportApp.getAppContext());

            // 开启捕获异常
            new CrashHandler().init(SportApp.getAppContext());

            // Other processes, such as the :process2 one, get only statistics and crash handling.
            if (isMainProcess(SportApp.getAppContext())) {
                initSdks();
            }
            initialized = true;
        }
    }

    /**
     * initialized is not reset, so calling init() after release() does not repeat the setup.
     */
    public static void release() {
        if (initialized) {
            DaemonClient.getInstance().setEnabled(SportApp.getAppContext(), false);
            ChargeLockerAPI.stopChargeLockerService(SportApp.getAppContext(), 0L);
            FwadApi.closeFloatWindow(SportApp.getAppContext(), true);
            AdSdkApi.configIntelligentPreload(SportApp.getAppContext(), false);
        }
    }

    /**
     * The main process name equals the package name; a null process name gives false.
     */
    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(AppUtils.getProcessName(context));
    }

    /**
     * True only for the process named exactly <package>:process2.
     */
    public static boolean isSecondProcess(Context context) {
        return (context.getPackageName() + ":process2").equals(AppUtils.getProcessName(context));
    }

    private static void initSdks() {
        // 第三方SDK
        initDyManager(); // 模块管理器
        CampaignInfo.init((Application) SportApp.getAppContext());
        startDataService(SportApp.getAppContext());
        initFirebase();

        // The remaining SDKs start off the calling thread in this order; an exception in one skips
        // all the ones after it.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                initEngineModules();
                initI2w();
                initFwad();
                initChargeLocker();
                reportUsage();
                initInfoFlow(true);
                initFunctionSdk();
            }
        });
    }

    /**
     * trackStatistics only decides whether the CP_LOCAL_APP event is uploaded; setup and the exit
     * listener are applied either way.
     */
    public static void initInfoFlow(boolean trackStatistics) {
        // Buy-channel data supplies both the channel string and the user type for the config.
        BuyChannelBean channel = com.cs.bd.buychannel.BuyChannelApi.getBuyChannelBean(SportApp.getAppContext());
        // Logging is on for debug mode or product id 999, while test mode follows debug mode
        // alone.
        InfoFlowConfig config = new InfoFlowConfig.Builder()
                .setCid(AppStateUtils.getCid(SportApp.getAppContext())) // 获取cid
                .setProductId(AppStateUtils.getProductId(SportApp.getAppContext())) // 产品号
                .setDataChannel(SportApp.getAppContext().getString(R.string.cfg_commerce_data_channel)) // 数据渠道
                .setVersionCode(355) // 产品内版本
                .setBuyChannel(channel.getBuyChannel()) // 用户渠道号
                .setInstallTime(UserStateManager.getInstance().getInstallTime()) // install time
                .setUserType(channel.getUserType()) // 用户类型
                .setLogEnabled(AppStateUtils.isDebugMode(SportApp.getAppContext()) || AppStateUtils.getProductId(SportApp.getAppContext()) == 999)
                .setTestMode(AppStateUtils.isDebugMode(SportApp.getAppContext()))
                .build();
        InfoFlowSdk.getInstance(SportApp.getAppContext()).setup(config);
        // 信息流退出回调
        InfoFlowSdk.getInstance(SportApp.getAppContext()).setInfoFlowExistListener(new InfoFlowExistListener() {
            @Override
            public void onExit(Activity activity) {
                // When the info-flow screen exits, StartActivity is launched from that activity
                // with argument 11.
                StartActivity.start(activity, 11);
            }
        });
        // 统计前台信息流SDK接入
        if (trackStatistics) {
            // The event name is the commerce cid string and the remark is the info-flow SDK
            // version code.
            StatisticsTracker.getInstance()
                    .newEvent(StatisticOperateCode.CP_LOCAL_APP)
                    .setName(SportApp.getAppContext().getString(R.string.cfg_commerce_cid))
                    .setRemark(String.valueOf(InfoFlowSdk.getInstance(SportApp.getAppContext()).getSdkVersionCode()))
                    .uploadWithId(1561);
        }
    }

    private static void initFunctionSdk() {
        // Uses the same debug-or-product-999 condition as info flow, for both the static LogUtils
        // switch and the instance setting.
        LogUtils.setEnable(AppStateUtils.isDebugMode(SportApp.getAppContext()) || AppStateUtils.getProductId(SportApp.getAppContext()) == 999);
        FunctionSdk fs = FunctionSdk.getInstance(SportApp.getAppContext());
        fs.setCid(SportApp.getAppContext().getString(R.string.cfg_commerce_cid));
        fs.setLogEnabled(AppStateUtils.isDebugMode(SportApp.getAppContext()) || AppStateUtils.getProductId(SportApp.getAppContext()) == 999);
    }

    private static void initEngineModules() {
        // Ad manager setup runs first in the background sequence.
        AdManager.getInstance().init(SportApp.getAppContext());
    }

    private static void startDataService(Context context) {
        Intent intent = new Intent(context, DataService.class);
        try {
            // startService can throw, for example IllegalStateException when background service
            // starts are not allowed; the exception is printed so start-up continues.
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化I2W
     */
    private static void initI2w() {
        // Non-debug builds use the one-argument init, and debug builds pass two extra true flags.
        if (!AppStateUtils.isDebugMode(SportApp.getAppContext())) {
            I2WAPI.init(SportApp.getAppContext());
        } else {
            I2WAPI.init(SportApp.getAppContext(), true, true);
        }
    }

    /**
     * 初始化模块管理器
     */
    private static void initDyManager() {
        // The anonymous params compute cid, install time and the ABTest "w" flag again each time
        // DyManager calls them.
        AbsClientParams params = new AbsClientParams() {
            @Override
            public String getCid() {
                return AppStateUtils.getCid(SportApp.getAppContext());
            }

            @Override
            public String getEntranceId() {
                // Fixed entrance id.
                return "1";
            }

            @Override
            public long getInstalledTime() {
                return UserStateManager.getInstance().getInstallTime();
            }

            @Override
            public boolean getIsUpgrade() {
                return ABTest.getInstance().isTestUser("w");
            }
        };
        BuyChannelBean channel = com.cs.bd.buychannel.BuyChannelApi.getBuyChannelBean(SportApp.getAppContext());
        // User type goes in as a string here, unlike the int passed to FwadApi.
        params.setUserFrom(channel.getBuyChannel(), String.valueOf(channel.getUserType()));
        DyManager.getInstance(SportApp.getAppContext()).setClientParams(params);
    }

    private static void reportUsage() {
        StatisticsTracker.getInstance().uploadBaseInfo();
        StatisticsTracker.getInstance().uploadConfigInfo();
        StatisticsTracker.getInstance().uploadUserInfo();

        // 用户使用时长，秒
        long usingTimeMillis = PreferenceStore.getInstance("sp_user").getLong("key_app_using_time");
        // Zero or negative values skip the event.
        if (usingTimeMillis > 0) {
            StatisticsTracker.getInstance()
                    .newEvent(StatisticOperateCode.USING_TIME)
                    .setName(String.valueOf(usingTimeMillis / 1000))
                    .upload();
        }

        // 训练时长
        long trainingTimeMillis = ExerciseStatistics.getTrainingTime();
        // Training time is uploaded in its stored unit, with no conversion.
        if (trainingTimeMillis > 0) {
            StatisticsTracker.getInstance()
                    .newEvent(StatisticOperateCode.TRAINING_TIME)
                    .setName(String.valueOf(trainingTimeMillis))
                    .upload();
        }
    }

    /**
     * 提前初始化浮窗相关配置
     */
    private static void initFwad() {
        FwadApi.Params params = new FwadApi.Params();
        // Install time and the upgrade-test flag are set before FwadApi.init, which then takes the
        // buy channel, user type and app channel.
        params.setInstallTime(UserStateManager.getInstance().getInstallTime())
                .setIsUpgradeUser(UserStateManager.getInstance().isUpgradeTestUser());

        FwadApi.setOtherParams(SportApp.getAppContext(), params);
        BuyChannelBean channel = com.cs.bd.buychannel.BuyChannelApi.getBuyChannelBean(SportApp.getAppContext());
        FwadApi.init(SportApp.getAppContext(), channel.getBuyChannel(),
                channel.getUserType(), AppStateUtils.getChannel(SportApp.getAppContext()));
        FwadApi.setsTestServer(AppStateUtils.isTestServer(SportApp.getAppContext()));
    }

    /**
     * 初始化锁屏广告
     */
    private static void initChargeLocker() {
        String userFrom = com.cs.bd.buychannel.BuyChannelApi.getBuyChannelBean(SportApp.getAppContext()).getBuyChannel();
        // The upgrade flag is sent as 1 for upgrade test users and 2 otherwise.
        int isUpgrade = UserStateManager.getInstance().isUpgradeTestUser() ? 1 : 2;
        int productId = AppStateUtils.getProductId(SportApp.getAppContext());
        long userInstalledTime = UserStateManager.getInstance().getInstallTime();
        // Charge-locker logging follows Logger.isDebug(), not the AppStateUtils.isDebugMode check
        // used elsewhere.
        if (Logger.isDebug()) {
            ChargeLockerAPI.setShowLog(SportApp.getAppContext(), true);
        }
        ChargeLockerAPI.initAPI(SportApp.getAppContext(), "UNABLE-TO-RETRIEVE", userInstalledTime, isUpgrade, userFrom, productId);
    }

    private static void initFirebase() {
        // Any exception from Firebase setup is swallowed, so start-up goes on without it.
        try {
            if (Logger.isDebug()) {
                FirebaseInitializer.setDebug(true);
            }
            FirebaseInitializer.init((Application) SportApp.getAppContext());
        } catch (Exception e) {

        }
    }
}
