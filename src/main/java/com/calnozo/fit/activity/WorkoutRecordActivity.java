/*
 * Shows the workout record screen as four swipeable pages (daily, weekly, monthly, overall) driven
 * by a tab strip, and can overlay a notice about inaccurate data that shows until its confirm
 * button is pressed. The tab strip and the pager are linked both ways: the tab view is given the
 * pager, and tab taps come back through onTabSelected. Every page gets the same
 * WorkoutRecordModel, scoped to this activity, through the pager adapter. The notice is shown when
 * a NotClickWorkoutRecordTipsEvent arrives between onCreate and onDestroy, while the activity is
 * registered on the event bus.
 */
package com.calnozo.fit.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.calnozo.fit.adapter.WorkoutRecordPagerAdapter;
import com.calnozo.fit.engine.userstate.UserStateManager;
import com.calnozo.fit.entity.event.NotClickWorkoutRecordTipsEvent;
import com.calnozo.fit.entity.viewmodel.WorkoutRecordModel;
import com.calnozo.fit.widget.TabView;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkoutRecordActivity extends BaseActivity implements TabView.OnTabSelectListener {

    private ViewPager viewPager;

    /**
     * Any exception from startActivity is swallowed, so a failed launch leaves the caller's screen
     * unchanged instead of crashing.
     */
    public static void start(Context context) {
        try {
            context.startActivity(new Intent(context, WorkoutRecordActivity.class));
        } catch (Exception ignore) {}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_record);
        // Registered here and unregistered in onDestroy, so the tips event only reaches a live
        // activity.
        registerEventBus();

        initLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    private void initLayout() {
        getTitleView().setTitleContent(R.string.workout_record_title);
        TabView tabView = findViewById(R.id.tab_view);
        viewPager = findViewById(R.id.vp_content);

        List<String> tabTitles = new ArrayList<>();
        tabTitles.add(getString(R.string.workout_record_tab_daily));
        tabTitles.add(getString(R.string.workout_record_tab_weekly));
        tabTitles.add(getString(R.string.workout_record_tab_monthly));
        tabTitles.add(getString(R.string.workout_record_tab_overall));

        tabView.setViewPager(viewPager);
        tabView.setTabTitles(tabTitles);
        // The listener is attached only after this call, so the initial selection of the first
        // page does not pass through onTabSelected.
        tabView.selectTab(0);
        tabView.setOnTabSelectListener(this);

        // ViewModelProviders scopes the model to this activity, so all pages share one instance
        // that survives configuration changes.
        WorkoutRecordModel model = ViewModelProviders.of(this).get(WorkoutRecordModel.class);
        viewPager.setAdapter(new WorkoutRecordPagerAdapter(getSupportFragmentManager(), model));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveNotClickWorkoutRecordTipsEvent(NotClickWorkoutRecordTipsEvent event) {
        showInaccurateDataTips();
    }

    private void showInaccurateDataTips() {
        // Once the confirm button has been pressed, the stored flag turns every later event into a
        // no-op.
        if (!UserStateManager.getInstance().hasClickedRecordTips()) {
            ViewStub viewStub = findViewById(R.id.vs_inaccurate_data_tips); // 不准确数据提示
            // ViewStub.inflate replaces the stub in the view hierarchy, so on a second event in
            // the same activity this lookup returns null and the notice is not inflated twice.
            if (viewStub == null) {
                return;
            }
            final View tipsView = viewStub.inflate();
            TextView tvContent = tipsView.findViewById(R.id.tv_tips_content);
            TextView tvConfirm = tipsView.findViewById(R.id.tv_tips_confirm);

            long recordTime = UserStateManager.getInstance().getRecordingStartTime();
            String content;

            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(recordTime);
            // Calendar.MONTH is zero-based, hence the +1; month and day are then zero-padded to
            // two digits, so March 5 gives "03" and "05".
            int month = c.get(Calendar.MONTH) + 1;
            int day = c.get(Calendar.DAY_OF_MONTH);
            content = getResources().getString(R.string.workout_record_inaccurate_tips,
                            month < 10 ? "0" + month : String.valueOf(month), day < 10 ? "0" + day : String.valueOf(day));

            tvContent.setText(content);
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipsView.setVisibility(View.GONE);
                    UserStateManager.getInstance().setClickedRecordTips(true);
                }
            });
        }
    }

    @Override
    public void onTabSelected(int pos) {
        // Without an adapter the count is 0 and the pager goes to page 0; otherwise pos is capped
        // by the adapter's count.
        PagerAdapter adapter = viewPager.getAdapter();
        int count = (adapter != null ? adapter.getCount() : 0);
        viewPager.setCurrentItem(Math.min(count, pos), true);
    }
}
