/*
 * Pages through a list of actions one at a time, each page an ActionDetailFragment that plays the
 * action's video. The launcher passes the course, the action list, the starting index and a style
 * chosen from the calling screen. position is the one shared index: the previous and next buttons
 * change it, and refreshPage turns it into the shown page, the button visibility and the playing
 * video. Fragments are kept in an array filled by the pager adapter, so lifecycle callbacks and
 * download events reach the current page through it. A download-complete event for the current
 * action's video restarts playback from the downloaded file.
 */
package com.calnozo.fit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnozo.fit.engine.StatisticsTracker;
import com.calnozo.fit.entity.c.DownloadCompleteEvent;
import com.calnozo.fit.entity.constants.StatisticOperateCode;
import com.calnozo.fit.entity.model.Action;
import com.calnozo.fit.entity.model.Course;
import com.calnozo.fit.fragment.ActionDetailFragment;
import com.calnozo.fit.utils.Logger;
import com.calnozo.fit.utils.StringUtils;
import com.calnozo.fit.widget.CustomViewPager;
import com.calnozo.fit.widget.FixedSpeedScroller;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ActionDetailActivity extends BaseActivity {

    private List<Action> actions;
    private ActionDetailFragment[] fragments;
    private int position;
    private Course course;
    private int style;
    private TextView currentIndexView;
    private TextView totalIndexView;

    private View previousButton;
    private View nextButton;
    private CustomViewPager viewPager;

    public static void start(Activity activity, int requestCode, Course course, List<Action> list, int position) {
        Intent intent = new Intent(activity, ActionDetailActivity.class);
        intent.putExtra("key_course", course);
        intent.putParcelableArrayListExtra("key_action", (ArrayList) list);
        intent.putExtra("key_position", position);
        // Style 0 when opened from CourseDetailActivity and 1 from any other screen; it picks the
        // layout and decides whether the index counter is filled.
        intent.putExtra("key_style", activity.getClass().getName().equals(CourseDetailActivity.class.getName()) ? 0 : 1);
        activity.startActivityForResult(intent, requestCode);
        // Slides in from the bottom; finish plays the reverse slide.
        activity.overridePendingTransition(R.anim.in_from_bottom, R.anim.keep_original_state);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        style = getIntent().getIntExtra("key_style", 0);
        int layout[] = {
                R.layout.activity_action_detail,
                R.layout.activity_action_detail_2
        };
        // style indexes the two-element layout array, so only 0 or 1 are valid.
        setContentView(layout[style]);
        // Registered here and unregistered in onDestroy, so onFileDownloadComplete receives events
        // only while the screen exists.
        registerEventBus();
        course = getIntent().getParcelableExtra("key_course");
        actions = getIntent().getParcelableArrayListExtra("key_action");
        position = getIntent().getIntExtra("key_position", 0);
        getTitleView().setVisibility(View.GONE);

        // 设置Play列表为分页视图
        fragments = new ActionDetailFragment[actions.size()];
        viewPager = findViewById(R.id.view_pager);
        viewPager.setScrollble(false);
        try {
            // Replaces ViewPager's private scroller field with a FixedSpeedScroller by reflection;
            // if the field is missing or inaccessible, the exception is ignored and the pager
            // keeps its default scroller.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext());
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException ignore) {
        }
        viewPager.setAdapter(new StepPagerAdapter(getSupportFragmentManager()));

        // 获取控件
        currentIndexView = findViewById(R.id.tv_action_index_1);
        totalIndexView = findViewById(R.id.tv_action_index_2);
        previousButton = findViewById(R.id.iv_previous);
        nextButton = findViewById(R.id.iv_next);

        // 设置点击事件监听器
        findViewById(R.id.iv_back).setOnClickListener(clickListener);
        previousButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);

        // The start button may be absent from the chosen layout, so the listener is set only when
        // it is found.
        View startButtonView = findViewById(R.id.tv_start);
        if (startButtonView != null)
            startButtonView.setOnClickListener(clickListener);

        // 初始化页面
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // refreshPage runs 100 ms later rather than at once, giving the pager time to
                // create the first page; if fragments[position] is still null by then, the page is
                // selected without starting its video.
                refreshPage(false);
            }
        }, 100);
    }

    @Override
    protected void onHomeKeyHome() {
        super.onHomeKeyHome();
        // Reports leaving through the home key with entrance 2 and a one-based index, e.g.
        // position 0 is sent as "1".
        StatisticsTracker.getInstance().newEvent(StatisticOperateCode.TRAIN_EXIT_HOME_CLICK).setEntrance(String.valueOf(2)).setPosition(String.valueOf(position + 1)).setName(getCurrentActionName()).upload();
    }

    private String getCurrentActionName() {
        // Guards the index so that a position outside the list yields an empty name instead of an
        // exception.
        return (position >= 0 && actions.size() > position) ? actions.get(position).getDefaultName() : "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    /**
     * 刷新页面，通过position修改当前页面
     */
    private void refreshPage(boolean smoothScroll) {
        // 设置上一个按钮和下一个按钮显示
        previousButton.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        // With three actions, position 0 hides previous and position 2 hides next; a single action
        // hides both.
        nextButton.setVisibility(position == actions.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        // An index outside the list, such as 0 for an empty list, closes the screen instead of
        // selecting a page.
        if (position < actions.size() && position >= 0) {
            viewPager.setCurrentItem(position, smoothScroll);
            if (fragments[position] != null) {
                fragments[position].playCurrentVideo();
            }
            // Only style 1 fills the counter, e.g. position 1 of 4 shows "2" and "/4".
            if (style == 1) {
                currentIndexView.setText(String.valueOf(position + 1));
                totalIndexView.setText("/" + actions.size());
            }
        } else {
            // 关闭当前动作视频播放
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // An empty list has no page at position 0; refreshPage closes the screen.
        if (position < fragments.length && fragments[position] != null) {
            fragments[position].stopVideo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (position < fragments.length && fragments[position] != null) {
            fragments[position].playCurrentVideo();
        }
    }

    /**
     * 上一个按钮或下一按钮点击事件监听器
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_back:
                    finish();
                    break;

                case R.id.tv_start:
                    StatisticsTracker.getInstance().newEvent(StatisticOperateCode.CLICK_START_ACTION).setEntrance("11").setName(course == null ? "" : course.getDefaultName()).upload();
                    // RESULT_OK tells the screen that started this one for a result that start was
                    // pressed.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case R.id.iv_previous:
                    // The bound check keeps position at 0 or above; the current video is paused
                    // before the index moves, and refreshPage then scrolls to and plays the new
                    // page.
                    if (position > 0) {
                        fragments[position].pauseVideo();
                        --position;
                        refreshPage(true);
                        // Switch events use type "1" for previous and "2" for next.
                        StatisticsTracker.getInstance().newEvent(StatisticOperateCode.CLICK_ACTION_SWITCH).setType("1").upload();
                    }
                    break;
                case R.id.iv_next:
                    // Mirrors the previous button: position stops at the last index, size - 1.
                    if (position < actions.size() - 1) {
                        fragments[position].pauseVideo();
                        ++position;
                        refreshPage(true);
                        StatisticsTracker.getInstance().newEvent(StatisticOperateCode.CLICK_ACTION_SWITCH).setType("2").upload();
                    }
                    break;
            }
        }
    };

    /**
     * 分步ViewPager适配器
     */
    private class StepPagerAdapter extends FragmentPagerAdapter {

        public StepPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A page is created on its first request and kept in the array, so later calls and the
            // activity's own callbacks reach the same fragment.
            ActionDetailFragment fragment = fragments[position];
            if (fragment == null) {
                fragment = ActionDetailFragment.newInstance(style, actions.get(position), position, actions.size());
                fragments[position] = fragment;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A recreated screen gets its pages back from the fragment manager without getItem,
            // so every page is kept in the array here.
            fragments[position] = (ActionDetailFragment) super.instantiateItem(container, position);
            return fragments[position];
        }

        @Override
        public int getCount() {
            return actions.size();
        }
    }

    @Override
    public void finish() {
        // Every call to finish, whether from back, start or an out-of-range refresh, ends with the
        // slide-down animation that matches the entry.
        super.finish();
        overridePendingTransition(R.anim.keep_original_state, R.anim.out_to_bottom);
    }

    @Subscribe
    public void onFileDownloadComplete(DownloadCompleteEvent event) {
        Logger.debug("onFileDownloadComplete");
        // Downloads of other actions' videos are ignored; only a URL equal to the shown action's
        // video replays that page.
        Action action = actions.get(position);
        if (!StringUtils.isEmpty(event.getUrl())) {
            // The fragment is null until the pager has created that page; the page's own download
            // then reports the cached file again.
            if (event.getUrl().equals(action.getVideoUrl()) && fragments[position] != null) {
                // 如果下载完成，重新播放视频
                fragments[position].playVideo(event.getFilePath());
            }
        }
    }
}
