/*
 * Hosts the main screen: a ViewPager over a fragment list, plus a side drawer whose items open
 * other screens. onCreate reads the entry code from the launching intent, reports the entry,
 * builds the fragments, shows the reminder guide once and appends the entry time before wiring the
 * pager. Activity results, title clicks and home-key events are forwarded to the fragment at
 * currentIndex. Exiting needs two back presses within 2000 ms. onDestroy then reports usage time
 * and, for installs below version code 18, kills the process once, remembered by a stored flag.
 */
package com.calnozo.fit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cs.bd.infoflow.sdk.InfoFlowSdk;
import com.google.firebase.iid.FirebaseInstanceId;
import com.calnozo.fit.adapter.FragmentListPagerAdapter;
import com.calnozo.fit.db.PreferenceStore;
import com.calnozo.fit.engine.StatisticsTracker;
import com.calnozo.fit.engine.userstate.UserStateManager;
import com.calnozo.fit.entity.constants.StatisticOperateCode;
import com.calnozo.fit.entity.listener.DrawerItemClickListener;
import com.calnozo.fit.entity.preference.PreferenceHelper;
import com.calnozo.fit.fragment.BaseFragment;
import com.calnozo.fit.fragment.MainFragment;
import com.calnozo.fit.utils.ListUtils;
import com.calnozo.fit.utils.Logger;
import com.calnozo.fit.utils.PermissionChecker;
import com.calnozo.fit.utils.ToastUtils;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <br>Description: 主界面
 */
public class MainActivity extends BaseActivity implements DrawerItemClickListener {

    /**
     * Built in setupFragments and holds the single MainFragment from createFragments.
     */
    private List<BaseFragment> fragments;
    /**
     * Set to 0 and never changed here, so every forwarding call targets the first fragment.
     */
    private int currentIndex;
    private FragmentListPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    /**
     * Entry code reported with ENTER_APP; it stays 1 when the intent carries no key_entry extra.
     */
    private int entryPoint = 1;

    /**
     * Time of the back press that showed the exit toast; 0 means no exit window is open.
     */
    private long lastBackPressTime = 0;
    private boolean exitPending = false; // 是否是通过双击返回键退出

    /**
     * NEW_TASK lets callers start this from a Context that is not an Activity.
     */
    public static void start(Context context, int entry) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_entry", entry);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initMain();
        reportPermissionState();
        reportFirebaseToken();
    }

    private void reportPermissionState() {
        // Permission state is reported with name "0" when granted and "1" when not.
        if (PermissionChecker.hasPermission(MainActivity.this)) {
            StatisticsTracker.getInstance()
                .newEvent(StatisticOperateCode.FOREGROUND_HAS_PERMISSION_STATE)
                .setName("0")
                .upload();
        } else {
            StatisticsTracker.getInstance()
                .newEvent(StatisticOperateCode.FOREGROUND_HAS_PERMISSION_STATE)
                .setName("1")
                .upload();
        }
    }

    private void reportFirebaseToken() {
        // The token lookup runs only in debug builds, and any Throwable is dropped so it cannot
        // break onCreate.
        if (Logger.isDebug()) {
            try {
                String token = FirebaseInstanceId.getInstance().getToken();
                Logger.log("FirebaseMessage", "try get token: " + token);
            } catch (Throwable e) {
                // ignored
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 手动分发给当前的Fragment
        if (!ListUtils.isEmpty(fragments)) {
            // Results are passed on by hand to the fragment at currentIndex; the emptiness check
            // avoids indexing an empty list.
            fragments.get(currentIndex).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionChecker.REQUEST_CODE) {
            Logger.log("PermissionRequest", "MainActivity: onRequestPermissionsResult");
            // Here a granted permission is reported with name "1" and a refusal with "0".
            if (PermissionChecker.hasPermission(MainActivity.this)) {
                Logger.log("PermissionRequest", "申请权限成功");
                StatisticsTracker.getInstance()
                    .newEvent(StatisticOperateCode.FOREGROUND_REQUEST_PERMISSION_STATE)
                    .setName("1")
                    .upload();
            } else {
                Logger.log("PermissionRequest", "申请权限失败");
                StatisticsTracker.getInstance()
                    .newEvent(StatisticOperateCode.FOREGROUND_REQUEST_PERMISSION_STATE)
                    .setName("0")
                    .upload();
            }
        }

    }

    private void initMain() {
        // readEntryExtra must come first because setupFragments reports entryPoint through
        // reportEnterApp, and the pager needs the fragments before its adapter is built.
        readEntryExtra();
        bindViewPager();
        setupFragments();
        setupViewPager();
    }

    private void readEntryExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            entryPoint = intent.getIntExtra("key_entry", 1);
        }
    }

    private void bindViewPager() {
        viewPager = findViewById(R.id.main_view_pager);
    }

    private void setupFragments() {
        reportEnterApp();
        fragments = createFragments();
        currentIndex = 0;

        // 第一次展示Reminder Guide
        showReminderGuideIfNeeded();

        recordEnterTime();
    }

    private void recordEnterTime() {
        // Entry times accumulate in one semicolon-separated string: null becomes "1000", and the
        // next start makes it "1000;2000".
        String times = PreferenceStore.getInstance("sp_user").getString("enter_app_time");
        long now = System.currentTimeMillis();
        if (times == null) {
            times = "" + now;
        } else {
            times += ";" + now;
        }
        PreferenceStore.getInstance("sp_user").putString("enter_app_time", times);
    }

    private void showReminderGuideIfNeeded() {
        // The guide launches while the stored flag is false, and the flag is then set to true, so
        // the guide shows at most once for the stored preferences.
        boolean showReminderGuide = PreferenceStore.getInstance("sp_user").getBoolean("show_reminder_guide");
        if (!showReminderGuide) {
            ReminderGuideActivity.start(MainActivity.this, "1");
            PreferenceStore.getInstance("sp_user").putBoolean("show_reminder_guide", true);
        }
    }

    private void setupViewPager() {
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so the pager keeps every fragment alive instead of
        // recreating off-screen pages.
        viewPager.setOffscreenPageLimit(fragments.size());

        // Registers this activity for drawer item clicks, which are handled in onDrawerItemClick.
        setItemClickListener(this);
    }

    private List<BaseFragment> createFragments() {
        List<BaseFragment> mFragments = new ArrayList<BaseFragment>();
        mFragments.add(new MainFragment());
        return mFragments;
    }
    
    @Override
    public void onDrawerItemClick(View v, int position) {
        // 关闭抽屉
        closeDrawer();
        
        // 隐藏红点
        hideDrawerItemRedPoint(position);
        
        // Click flags are written only for positions 0, 1 and 4; feedback and settings record
        // nothing.
        PreferenceHelper preference = PreferenceHelper.getInstance("sp_workout_file_name", Context.MODE_PRIVATE);

        // Positions map to 0 workout record, 1 reminder, 2 feedback, 3 settings and 4 the
        // InfoFlowSdk entrance. Any other position only closes the drawer and hides its red point.
        switch (position) {
        case 1:
            // 记录抽屉提醒点击的状态
            preference.putBoolean("sp_drawer_reminider_click", true);
            preference.apply();
            
            // 开启提醒设置界面
            ReminderActivity.start(MainActivity.this);
            
            // 统计抽屉点击动作
            StatisticsTracker.getInstance().newEvent(StatisticOperateCode.DRAWER_REMINDER)
                .setName("2").upload();
            break;

        case 0:
            // 记录抽屉运动记录点击的状态
            preference.putBoolean("sp_drawer_workout_record_click", true);
            preference.apply();
            
            // 开启运动记录界面
            WorkoutRecordActivity.start(MainActivity.this);
            break;
            
        case 4:
            // 记录抽屉即时推点击的状态
            preference.putBoolean("sp_drawer_instant_click", true);
            preference.apply();
            
            // 开启即时推界面
            InfoFlowSdk.getInstance(getApplicationContext()).open(MainActivity.this);

            // The commerce cid and SDK version code are sent with id 1561, the same id the
            // entrance-show event uses in onDrawerOpened2.
            StatisticsTracker.getInstance().newEvent(StatisticOperateCode.CP_LOCAL_ENTRANCE_CLICK)
                .setName(getString(R.string.cfg_commerce_cid))
                .setRemark(String.valueOf(InfoFlowSdk.getInstance(getApplicationContext()).getSdkVersionCode()))
                .uploadWithId(1561);
            break;

        case 2:
            // 开启反馈界面
            FeedBackActivity.start(MainActivity.this);
            
            // 统计抽屉点击动作
            StatisticsTracker.getInstance().newEvent(StatisticOperateCode.DRAWER_FEEDBACK)
                .setName("2").upload();
            break;

        case 3:
            // 开启设置界面
            SettingActivity.start(MainActivity.this);

            // 统计抽屉点击动作
            StatisticsTracker.getInstance().newEvent(StatisticOperateCode.DRAWER_SETTING)
                .setName("2").upload();
            break;

        default:
            break;
        }
    }

    private void hideDrawerItemRedPoint(int position) {
        setDrawerItemRedPoint(position, View.GONE);
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes priority: back only closes it and does not start the exit window.
        if (isDrawerOpened()) { // 抽屉开启时，点击返回键关闭抽屉
            closeDrawer();
        } else {
            long now = System.currentTimeMillis();
            // Two presses count as an exit only within 2000 ms. A press at 10000 then one at 11500
            // (gap 1500) exits, while 10000 then 12500 (gap 2500) shows the toast again and
            // restarts the window.
            if (now - lastBackPressTime > 2000) {
                lastBackPressTime = now;
                ToastUtils.showToast(getString(R.string.toast_click_back_again));
            } else {
                // exitPending marks this deliberate exit so that onDestroy reports usage time only
                // in this case. Resetting lastBackPressTime means a later back press opens a new
                // window.
                exitPending = true;
                lastBackPressTime = 0;
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onTitleLeftClick() {
        super.onTitleLeftClick();
        if (!ListUtils.isEmpty(fragments)) {
            // The fragment sees the click before the drawer opens.
            fragments.get(currentIndex).onTitleLeftClick();
        }
        
        openDrawer(); // 打开抽屉
        recordDrawerOpened();
    }
    
    @Override
    protected void onDrawerOpened2(boolean openDrawerFromClick) {
        super.onDrawerOpened2(openDrawerFromClick);
        
        // 移除 Header 红点
        getTitleView().getRedPointIv().setVisibility(View.GONE);
        
        // 抽屉打开
        StatisticsTracker.getInstance().newEvent(StatisticOperateCode.DRAWER_OPEN)
            .setName(openDrawerFromClick ? "1" : "0").upload();
        
        // cp展示
        StatisticsTracker.getInstance().newEvent(StatisticOperateCode.CP_LOCAL_ENTRANCE_SHOW)
            .setName(getString(R.string.cfg_commerce_cid))
            .setRemark(String.valueOf(InfoFlowSdk.getInstance(getApplicationContext()).getSdkVersionCode()))
            .uploadWithId(1561);
    }
    
    private void recordDrawerOpened() {
        PreferenceHelper preference = PreferenceHelper.getInstance("sp_workout_file_name", Context.MODE_PRIVATE);
        // Writes only the first time; an existing true is left untouched.
        if (!preference.getBoolean("sp_drawer_opened", false)) {
            preference.putBoolean("sp_drawer_opened", true);
            preference.apply();
        }
    }

    @Override
    protected void onTitleBackClick() {
        boolean handled = false;
        if (!ListUtils.isEmpty(fragments)) {
            // The fragment can consume title-back by returning true; only otherwise does the base
            // handling run.
            handled = fragments.get(currentIndex).onTitleBackClick();
        }

        if (!handled) {
            super.onTitleBackClick();
        }
    }

    @Override
    protected void onHomeKeyHome() {
        super.onHomeKeyHome();
        if (!ListUtils.isEmpty(fragments)) {
            fragments.get(currentIndex).onHomeKeyHome();
        }
    }

    @Override
    protected void onHomeKeyRecent() {
        super.onHomeKeyRecent();
        if (!ListUtils.isEmpty(fragments)) {
            fragments.get(currentIndex).onHomeKeyRecent();
        }
    }

    @Override
    protected boolean isDrawerEnabled() {
        return true;
    }

    private void reportEnterApp() {
        StatisticsTracker.getInstance().newEvent(StatisticOperateCode.ENTER_APP).setEntrance(String.valueOf(entryPoint)).upload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Usage time is reported only after a double-back exit, not when the activity is destroyed
        // some other way.
        if (exitPending) {
            reportUsingTime();
        }
        // Runs after super.onDestroy on every destroy, not only after a double-back exit.
        killProcessIfNeeded();
    }

    private void killProcessIfNeeded() {
        // 如果是18以后的装机不需要进行退出处理
        if (shouldKillProcess()) {
            // 先记录，杀掉进程后不会再执行后续代码
            PreferenceStore.getInstance("key_permission_request").putBoolean("key_is_start_kill_process", true);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private boolean shouldKillProcess() {
        // Version code 18 or above never kills the process. Below it, a kill happens only while
        // key_is_start_kill_process is unset, so at most once.
        if (UserStateManager.getInstance().getInstallVersionCode() >= 18) {
            Logger.log("PermissionRequest", "安装的起始版本号>=18，退出授权空Activity不杀掉进程");
            return false;
        }

        if (PreferenceStore.getInstance("key_permission_request").getBoolean("key_is_start_kill_process")) {
            Logger.log("PermissionRequest", "已经杀过一次进程，不需要再杀");
            return false;
        }

        return true;
    }

}
