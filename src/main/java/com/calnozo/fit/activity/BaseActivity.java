/*
 * Provides a shared base for the app's screens. It installs a common layout that holds a title
 * bar, a content container and a navigation drawer, and it places each subclass layout inside that
 * container. Subclasses override protected hooks for title clicks, home and recent-apps presses
 * and drawer opening, and they turn the drawer on through isDrawerEnabled. Between onResume and
 * onPause it listens for the system-dialog broadcast and times the visit. It adds that time to a
 * lifetime counter and to a pending counter, which reportUsingTime uploads and then clears.
 */
package com.calnozo.fit.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calnozo.fit.adapter.DrawerAdapter;
import com.calnozo.fit.adapter.helper.ItemClickHelper;
import com.calnozo.fit.db.PreferenceStore;
import com.calnozo.fit.engine.StatisticsTracker;
import com.calnozo.fit.entity.constants.StatisticOperateCode;
import com.calnozo.fit.entity.c.BackToMainPageEvent;
import com.calnozo.fit.entity.listener.DrawerItemClickListener;
import com.calnozo.fit.entity.model.DrawerModel;
import com.calnozo.fit.entity.preference.PreferenceHelper;
import com.calnozo.fit.receiver.HomeWatcherReceiver;
import com.calnozo.fit.utils.ListUtils;
import com.calnozo.fit.widget.BaseTitleView;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BaseActivity extends AppCompatActivity implements BaseTitleView.OnTitleClickListener {
    private BaseTitleView titleView;
    private ViewGroup activityContainer;
    private DrawerLayout drawerLayout;

    private RecyclerView drawerRecyclerView;
    private DrawerAdapter drawerAdapter;
    private DrawerItemClickListener itemClickListener;

    /**
     * Set only in onDrawerOpened and cleared in onDrawerClosed, so it stays false while the drawer
     * is still sliding.
     */
    private boolean drawerOpened = false;

    private HomeWatcherReceiver homeWatcherReceiver;
    /**
     * Set by openDrawer and reset after the open callback reads it, so a drawer opened by swiping
     * passes false to onDrawerOpened2.
     */
    private boolean openDrawerFromClick = false;

    /**
     * Elapsed-realtime time of the latest onResume, in milliseconds; onPause subtracts it to get
     * the length of this visit. elapsedRealtime is not affected by changes to the wall clock.
     */
    private long lastResumeTime;

    public BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout goes through super.setContentView because this class's own
        // setContentView only swaps the inner container. That swap needs the views that initLayout
        // finds, so a subclass must call super.onCreate before its own setContentView.
        super.setContentView(R.layout.activity_base);
        initLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerHomeWatcher();
        lastResumeTime = SystemClock.elapsedRealtime();
    }

    // Subclass layouts are placed inside the container of the base layout.
    @Override
    public void setContentView(int layoutResID) {
        replaceContent(layoutResID);
    }

    private void initLayout() {
        initViews();
        initData();
        initDrawer();
    }

    private void initViews() {
        titleView = findViewById(R.id.base_title_view);
        titleView.setClickListener(this);
        activityContainer = findViewById(R.id.rl_activity_container);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerRecyclerView = findViewById(R.id.drawer_recycler_view);
    }

    private void initDrawer() {
        setupDrawer();
    }

    private void setupDrawer() {
        // isDrawerEnabled returns false unless a subclass overrides it. The drawer is then locked
        // closed and setup stops here, which leaves drawerAdapter null, so setDrawerItemRedPoint
        // does nothing.
        if (!isDrawerEnabled()) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            return;
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        drawerLayout.setStatusBarBackground(R.drawable.main_banner_shape);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                onDrawerOpened2(openDrawerFromClick);
                openDrawerFromClick = false;
                drawerOpened = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerOpened = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        drawerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        drawerAdapter = new DrawerAdapter();
        // The order built here fixes the indexes used by the red-point calls below and the
        // position passed to the click listener: 0 record, 1 reminder, 2 feedback, 3 setting, 4
        // instant widget.
        drawerAdapter.setData(buildDrawerItems());
        drawerRecyclerView.setAdapter(drawerAdapter);
        ItemClickHelper itemClickHelper = new ItemClickHelper(drawerRecyclerView, drawerAdapter);
        itemClickHelper.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
                // Clicks are forwarded only once a subclass has called setItemClickListener;
                // clicks before that are dropped.
                if (itemClickListener != null) {
                    itemClickListener.onDrawerItemClick(view, position);
                }
            }
        });
        drawerAdapter.setItemClickHelper(itemClickHelper);

        // A red point stays on an item until it has been clicked once.
        boolean recordClicked = PreferenceHelper.getInstance("sp_workout_file_name", Context.MODE_PRIVATE).getBoolean("sp_drawer_workout_record_click", false);
        boolean reminderClicked = PreferenceHelper.getInstance("sp_workout_file_name", Context.MODE_PRIVATE).getBoolean("sp_drawer_reminider_click", false);
        boolean instantClicked = PreferenceHelper.getInstance("sp_workout_file_name", Context.MODE_PRIVATE).getBoolean("sp_drawer_instant_click", false);
        setDrawerItemRedPoint(0, recordClicked ? View.GONE : View.VISIBLE);
        setDrawerItemRedPoint(1, reminderClicked ? View.GONE : View.VISIBLE);
        // Feedback and setting, at indexes 2 and 3, are always hidden here, whatever is stored.
        setDrawerItemRedPoint(2, View.GONE);
        setDrawerItemRedPoint(3, View.GONE);
        setDrawerItemRedPoint(4, instantClicked ? View.GONE: View.VISIBLE);
    }

    private List<DrawerModel> buildDrawerItems() {
        List<DrawerModel> models = new ArrayList<>();

        DrawerModel recordModel = new DrawerModel();
        recordModel.setItemStrRes(R.string.drawer_menu_workout_record);
        recordModel.setItemIconRes(R.drawable.ic_drawer_workout_record);
        recordModel.setRedPointShow(false);
        models.add(recordModel);

        DrawerModel reminderModel = new DrawerModel();
        reminderModel.setItemStrRes(R.string.drawer_menu_reminder);
        reminderModel.setItemIconRes(R.drawable.ic_drawer_reminder);
        reminderModel.setRedPointShow(false);
        models.add(reminderModel);

        DrawerModel feedbackModel = new DrawerModel();
        feedbackModel.setItemStrRes(R.string.drawer_menu_feedback);
        feedbackModel.setItemIconRes(R.drawable.ic_drawer_feedback);
        feedbackModel.setRedPointShow(false);
        models.add(feedbackModel);

        DrawerModel settingModel = new DrawerModel();
        settingModel.setItemStrRes(R.string.drawer_menu_setting);
        settingModel.setItemIconRes(R.drawable.ic_drawer_setting);
        settingModel.setRedPointShow(false);
        models.add(settingModel);

        DrawerModel instantModel = new DrawerModel();
        instantModel.setItemStrRes(R.string.drawer_menu_instant_widget);
        instantModel.setItemIconRes(R.drawable.instant);
        instantModel.setRedPointShow(false);
        models.add(instantModel);

        return models;
    }

    public boolean isDrawerOpened() {
        return drawerOpened;
    }

    /**
     * Any visibility other than VISIBLE, INVISIBLE included, hides the point, and every change
     * redraws the whole list. The call is ignored before the drawer is set up, when the drawer is
     * disabled, or when the index is at or past the list size.
     */
    public void setDrawerItemRedPoint(int index, int visibility) {
        if (drawerAdapter == null) {
            return;
        }
        List<DrawerModel> drawerModels = drawerAdapter.getData();
        if (ListUtils.isEmpty(drawerModels) || drawerModels.size() <= index) {
            return;
        }
        drawerModels.get(index).setRedPointShow(visibility == View.VISIBLE);
        drawerAdapter.notifyDataSetChanged();
    }

    protected void setItemClickListener(DrawerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    protected boolean isDrawerEnabled() {
        return false;
    }

    public void closeDrawer() {
        drawerLayout.closeDrawers();
    }

    public void openDrawer() {
        openDrawerFromClick = true;
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    private void initData() {

    }

    /**
     * Runs on each onResume with a new receiver and is paired with the unregister in onPause, so
     * the home hooks fire only while this screen is in the foreground. A reported type of 1 calls
     * onHomeKeyHome, 2 calls onHomeKeyRecent, and any other type is ignored.
     */
    private void registerHomeWatcher() {
        homeWatcherReceiver = new HomeWatcherReceiver();
        homeWatcherReceiver.setOnHomeKeyListener(new HomeWatcherReceiver.OnHomeKeyListener() {
            @Override
            public void onHomeKey(int type) {
                if (type == 1) {
                    onHomeKeyHome();
                } else if (type == 2) {
                    onHomeKeyRecent();
                }
            }
        });
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeWatcherReceiver, intentFilter);
    }

    private void unregisterHomeWatcher() {
        if (homeWatcherReceiver != null) {
            unregisterReceiver(homeWatcherReceiver);
        }
    }

    /**
     * Clears the earlier content first, so repeated setContentView calls leave only the latest
     * layout. Inflating with a null parent drops the layout params of the XML root, so explicit
     * match-parent params make the content fill the container.
     */
    private void replaceContent(int layoutResID) {
        activityContainer.removeAllViews();
        View content = LayoutInflater.from(this).inflate(layoutResID, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        activityContainer.addView(content, params);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterHomeWatcher();
        // Example: resumed at elapsed time 10,000 ms and paused at 70,000 ms gives 60,000 ms. That
        // amount is added to the lifetime total key_app_using_time and, through saveUsingTime, to
        // the pending total.
        long usingTime = SystemClock.elapsedRealtime() - lastResumeTime;
        long totalUsingTime = PreferenceStore.getInstance("sp_user").getLong("key_app_using_time");
        PreferenceStore.getInstance("sp_user").putLong("key_app_using_time", totalUsingTime + usingTime);
        saveUsingTime(usingTime);
    }

    @Override
    public void onTitleAction(int actionId) {
        // Ids 1, 2 and 3 map to the left, back and right hooks; any other id is ignored.
        if (actionId == 1) {
            onTitleLeftClick();
        } else if (actionId == 2) {
            onTitleBackClick();
        } else if (actionId == 3) {
            onTitleRightClick();
        }
    }

    protected void onDrawerOpened2(boolean openDrawerFromClick) {

    }

    public BaseTitleView getTitleView() {
        return titleView;
    }

    protected void onTitleLeftClick() {

    }

    /**
     * By default the back title closes the screen; the other title, drawer and home hooks do
     * nothing unless a subclass overrides them.
     */
    protected void onTitleBackClick() {
        finish();
    }

    protected void onTitleRightClick() {

    }

    protected void onHomeKeyHome() {

    }

    protected void onHomeKeyRecent() {

    }

    protected void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    protected void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    protected void postBackToMainPageEvent(int source) {
        EventBus.getDefault().post(new BackToMainPageEvent(source));
    }

    // Reports the using time collected since the last report, in seconds.
    protected void reportUsingTime() {
        long newUsingTime = PreferenceStore.getInstance("sp_user").getLong("key_app_using_time_new");
        // Uploads only when at least one whole second is pending. Example: 65,400 ms uploads the
        // name 65 and resets the counter, so the 400 ms remainder is dropped. A pending 999 ms is
        // kept and keeps growing until a later call.
        if ((newUsingTime / 1000) != 0) {
            resetNewUsingTime();
            StatisticsTracker.getInstance().newEvent(StatisticOperateCode.NEW_USING_TIME)
                    .setName(String.valueOf(newUsingTime / 1000)).upload();
        }
    }

    /**
     * Adds one visit's milliseconds to the pending counter that reportUsingTime reads and
     * resetNewUsingTime clears.
     */
    private void saveUsingTime(long usingTime) {
        long newTime = PreferenceStore.getInstance("sp_user").getLong("key_app_using_time_new");
        PreferenceStore.getInstance("sp_user").putLong("key_app_using_time_new", newTime + usingTime);
    }

    protected void resetNewUsingTime() {
        PreferenceStore.getInstance("sp_user").putLong("key_app_using_time_new", 0L);
    }
}
