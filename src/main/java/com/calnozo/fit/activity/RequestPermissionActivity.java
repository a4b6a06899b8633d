/*
 * A screen with no layout that asks for runtime permissions through PermissionChecker, reports the
 * outcome and finishes. If nothing needs to be requested it finishes at once; otherwise it waits
 * for the result, uploads BACKGROUND_REQUEST_PERMISSION_STATE named "1" when granted and "0"
 * otherwise, then finishes. On destroy it kills its own process only when the install's starting
 * version code is below 18, no earlier kill has been recorded, and StartActivity has not set
 * key_has_activity.
 */
package com.calnozo.fit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.calnozo.fit.db.PreferenceStore;
import com.calnozo.fit.engine.StatisticsTracker;
import com.calnozo.fit.engine.userstate.UserStateManager;
import com.calnozo.fit.entity.constants.StatisticOperateCode;
import com.calnozo.fit.utils.Logger;
import com.calnozo.fit.utils.PermissionChecker;

public class RequestPermissionActivity extends AppCompatActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, RequestPermissionActivity.class);
        // NEW_TASK lets start be called with a non-Activity Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("PermissionRequest", "RequestPermissionActivity onCreate");
        // Returns true when permissions are missing and a request was started
        if (!PermissionChecker.requestPermissionIfNeeded(this)) {
            Logger.log("PermissionRequest", "有权限");
            finish();
        } else {
            Logger.log("PermissionRequest", "没权限，开始申请权限.....");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with another request code are not reported, but the activity still finishes
        // below.
        if (requestCode == PermissionChecker.REQUEST_CODE) {
            Logger.log("PermissionRequest", "RequestPermissionActivity: onRequestPermissionsResult");
            if (PermissionChecker.hasPermission(this)) {
                Logger.log("PermissionRequest", "申请权限成功");
                StatisticsTracker.getInstance()
                        .newEvent(StatisticOperateCode.BACKGROUND_REQUEST_PERMISSION_STATE)
                        .setName("1")
                        .upload();
            } else {
                Logger.log("PermissionRequest", "申请权限失败");
                StatisticsTracker.getInstance()
                        .newEvent(StatisticOperateCode.BACKGROUND_REQUEST_PERMISSION_STATE)
                        .setName("0")
                        .upload();
            }
        }
        // The activity finishes after any permission result, granted or not.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log("PermissionRequest", "RequestPermissionActivity onDestroy");
        if (shouldKillProcess()) {
            // The flag is written before killProcess because nothing after that call runs; it
            // stops later destroys from killing the process again.
            PreferenceStore.getInstance("key_permission_request").putBoolean("key_is_start_kill_process", true);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private boolean shouldKillProcess() {
        boolean shouldKillProcess = false;
        // The checks run in order: a starting version of 18 or more, an earlier kill, then an
        // earlier visit to the main screen. For example, version 17 with neither flag set returns
        // true.
        int versionCode = UserStateManager.getInstance().getInstallVersionCode();
        if (versionCode >= 18) {
            Logger.log("PermissionRequest", "安装的起始版本号>=18，退出授权空Activity不杀掉进程");
        } else if (PreferenceStore.getInstance("key_permission_request").getBoolean("key_is_start_kill_process")) {
            Logger.log("PermissionRequest", "已经杀过一次进程，不需要再杀");
        } else if (PreferenceStore.getInstance("key_permission_request").getBoolean("key_has_activity")) {
            Logger.log("PermissionRequest", "已经进入过主页面，不需要再杀进程，因为在主页面退出时也会杀掉一次进程");
        } else {
            shouldKillProcess = true;
        }
        return shouldKillProcess;
    }
}
