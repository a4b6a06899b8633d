/*
 * Builds the training home screen: a list of training camps and courses grouped under section
 * titles, a report banner with total and this-week exercise figures, at most one inserted ad card,
 * and a rating prompt. onCreateView binds the views, shows the loading spinner and starts
 * MainViewModel loading; the observer turns each module into cards and records in TitleDecoration
 * a title at the index of each module's first card. One second later an ad with request code 4102
 * is requested, and AdFinishEvent, AdCloseEvent and AdClickEvent insert or remove its card while
 * shifting the titles to match. onResume refreshes the report and may show the rating dialog, and
 * taps anywhere on the report open WorkoutRecordActivity.
 */
package com.calnozo.fit.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.calnozo.fit.adapter.CourseListAdapter;
import com.calnozo.fit.activity.WorkoutRecordActivity;
import com.calnozo.fit.decoration.TitleDecoration;
import com.calnozo.fit.engine.ConfigManager;
import com.calnozo.fit.engine.StatisticsTracker;
import com.calnozo.fit.engine.ad.AdManager;
import com.calnozo.fit.engine.manager.ExerciseStatistics;
import com.calnozo.fit.engine.manager.RatingPrompt;
import com.calnozo.fit.engine.repository.DataRepository;
import com.calnozo.fit.engine.userstate.UserStateManager;
import com.calnozo.fit.entity.c.AdClickEvent;
import com.calnozo.fit.entity.c.AdCloseEvent;
import com.calnozo.fit.entity.c.AdFinishEvent;
import com.calnozo.fit.entity.c.BackToMainPageEvent;
import com.calnozo.fit.entity.c.CourseHolder;
import com.calnozo.fit.entity.c.TextValueHolder;
import com.calnozo.fit.entity.c.TrainingCampHolder;
import com.calnozo.fit.entity.constants.StatisticOperateCode;
import com.calnozo.fit.entity.event.ExerciseStatisticsChangedEvent;
import com.calnozo.fit.entity.preference.PreferenceHelper;
import com.calnozo.fit.entity.model.Course;
import com.calnozo.fit.entity.model.MainListModule;
import com.calnozo.fit.entity.model.TrainingCamp;
import com.calnozo.fit.entity.model.card.AdCard;
import com.calnozo.fit.entity.model.card.BaseCard;
import com.calnozo.fit.entity.model.card.CourseCard;
import com.calnozo.fit.entity.model.card.TrainingCampCard;
import com.calnozo.fit.entity.viewmodel.MainViewModel;
import com.calnozo.fit.utils.RxSchedulers;
import com.calnozo.fit.widget.RotationLoadingView;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

/**
 * @desc 训练首页
 */
public class MainFragment extends BaseFragment implements View.OnClickListener {

    private View networkErrorView;
    private RotationLoadingView loadingView;
    /**
     * Lives as long as this fragment instance, so each course name is reported through SHOW_COURSE
     * at most once per instance.
     */
    private Set<String> shownCourseNames = new HashSet<>(); // 已经上报的课程ID
    private CourseListAdapter courseAdapter;
    /**
     * Maps card indices to section titles, so every insertion or removal of a card before a title
     * must shift its keys.
     */
    private TitleDecoration decoration;

    private ImageView bannerView;
    private View reportDataView; // 放置报告数据的View
    private TextView allMinText; //训练总分钟
    private TextView allMinUnitText; //训练分钟为单位
    private TextView thisWeekDayText; //本周几天
    private TextView thisWeekMinText; //本周训练分钟
    private TextView thisWeekMinUnitText; //训练本周分钟为单位
    private TextView thisWeekCalText; //训练本周科学数据

    private MainViewModel viewModel;

    /**
     * The single ad card currently inserted, or null; kept so that a reload of the list can put it
     * back.
     */
    private AdCard adCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events are received even while
        // the view is hidden.
        registerEventBus();
    }

    /**
     * Reads the count of finished actions from preferences; resetFinishedCount writes -1, which
     * stays below the threshold of 3 until the count is written again.
     */
    private boolean hasFinishedEnoughActions() {
        int finishCount = PreferenceHelper.getInstance("sp_workout_file_name", Context.MODE_PRIVATE)
                .getInt("sp_action_finished_count", 0);
        // For example, 3 finished actions give true, while 2 or -1 give false.
        return finishCount != -1 && finishCount >= 3;
    }

    private void resetFinishedCount() {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance("sp_workout_file_name", Context.MODE_PRIVATE);
        preferenceHelper.putInt("sp_action_finished_count", -1);
        preferenceHelper.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();

        // Drops any pending delayed report refresh, so it cannot run after the fragment is
        // destroyed.
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_main, null);
        setupContent(layoutView);
        return layoutView;
    }

    private void setupContent(View layoutView) {
        bindViews(layoutView);
        loadMainData();
    }

    private void bindViews(View layoutView) {
        updateTitleBar();
        RecyclerView recyclerView = layoutView.findViewById(R.id.course_recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        courseAdapter = new CourseListAdapter();
        recyclerView.setAdapter(courseAdapter);
        decoration = new TitleDecoration();
        recyclerView.addItemDecoration(decoration);

        bannerView = layoutView.findViewById(R.id.iv_main_banner);
        reportDataView = layoutView.findViewById(R.id.rl_report_data);
        allMinText = layoutView.findViewById(R.id.tv_all_min);
        allMinUnitText = layoutView.findViewById(R.id.tv_all_min_unit);
        thisWeekDayText = layoutView.findViewById(R.id.tv_this_week_day);
        thisWeekMinText = layoutView.findViewById(R.id.tv_this_week_min);
        thisWeekMinUnitText = layoutView.findViewById(R.id.tv_this_week_min_unit);
        thisWeekCalText = layoutView.findViewById(R.id.tv_this_week_cal);

        networkErrorView = layoutView.findViewById(R.id.view_network_error);
        loadingView = layoutView.findViewById(R.id.iv_loading);

        reportDataView.setOnClickListener(this);
        allMinText.setOnClickListener(this);
        thisWeekDayText.setOnClickListener(this);
        thisWeekMinText.setOnClickListener(this);
        thisWeekCalText.setOnClickListener(this);
        layoutView.findViewById(R.id.rl_center_total_min).setOnClickListener(this);
        layoutView.findViewById(R.id.tv_all_min_unit).setOnClickListener(this);
        layoutView.findViewById(R.id.rl_this_week_cal).setOnClickListener(this);
        layoutView.findViewById(R.id.rl_this_week_day).setOnClickListener(this);
        layoutView.findViewById(R.id.rl_this_week_min).setOnClickListener(this);
        layoutView.findViewById(R.id.tv_refresh).setOnClickListener(this);
        // The spinner keeps turning until the observer in loadMainData receives its first list.
        showLoading();
    }

    private void updateTitleBar() {
        getBaseActivity().getTitleView().getDrawerMenuIv().setVisibility(View.VISIBLE);
        // The red dot on the drawer icon stays visible until the drawer-opened flag has been
        // stored.
        getBaseActivity().getTitleView().getRedPointIv().setVisibility(isDrawerOpened() ? View.GONE : View.VISIBLE);
        getBaseActivity().getTitleView().getLeftBackIv().setVisibility(View.GONE);
        getBaseActivity().getTitleView().setTitleContent(R.string.app_name);
    }

    private boolean isDrawerOpened() {
        return PreferenceHelper.getInstance("sp_workout_file_name", Context.MODE_PRIVATE).getBoolean("sp_drawer_opened", false);
    }


    private void loadMainData() {
        viewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        viewModel.getMainList().observe(this, new Observer<List<MainListModule>>() {
            @Override
            public void onChanged(List<MainListModule> mainListModules) {
                // Any result, empty or not, ends the loading state; an empty list is treated as a
                // load failure and shows the error view with its refresh button.
                hideLoading();
                if (mainListModules.size() > 0) {
                    networkErrorView.setVisibility(View.GONE);
                    decoration.clear();
                    List<BaseCard> cards = new ArrayList<>();
                    for (MainListModule model : mainListModules) {
                        List<TrainingCamp> trainingCampList = model.getTrainingCampList();
                        List<Course> courseList = model.getCourseList();
                        // A module that has training camps is titled with the plan string instead
                        // of its own name.
                        String moduleName = trainingCampList != null ?
                                MainFragment.this.getString(R.string.plan) : model.getName();
                        // The title is keyed by the index the module's first card will take: a
                        // first module with two camps puts its title at 0, and the next module's
                        // title goes at 2.
                        decoration.setTitle(cards.size(), moduleName);
                        if (trainingCampList != null) {
                            for (TrainingCamp trainingCamp : trainingCampList) {
                                TrainingCampCard trainingCampCard = new TrainingCampCard();
                                trainingCampCard.setTrainingCamp(trainingCamp);
                                cards.add(trainingCampCard);
                            }
                        }
                        if (courseList != null) {
                            for (Course course : courseList) {
                                CourseCard courseCard = new CourseCard();
                                courseCard.setCourse(course);
                                cards.add(courseCard);
                            }
                        }
                    }
                    courseAdapter.setData(cards);
                    // setData rebuilds the list without the ad, so an ad card that is already
                    // loaded is put back and the titles after it are shifted by one.
                    if (adCard != null) {
                        courseAdapter.updateAdCard(getAdPosition(), adCard);
                        decoration.shiftKeysUp(getAdPosition());
                    }
                } else {
                    networkErrorView.setVisibility(View.VISIBLE);
                }
            }
        });
        viewModel.loadMainList();

        // The ad request waits one second after the list load starts and uses request code 4102.
        Observable.timer(1L, TimeUnit.SECONDS).compose(RxSchedulers.applySchedulers()).subscribe(new RxSchedulers.SimpleSubscriber<Object>() {
            @Override
            public void onNext(Object t) {
                AdManager.getInstance().loadAd(getActivity(), 4102);
            }
        });

        StatisticsTracker.getInstance().newEvent(StatisticOperateCode.SHOW_MAIN).upload();
    }

    /**
     * Only the first resume fills the report at once; later resumes wait one second.
     */
    private boolean firstResume = true;
    @Override
    public void onResume() {
        super.onResume();
        showRateDialogIfNeeded();

        refreshBanner();
    }

    private void refreshBanner() {
        // Clears any earlier banner image and background, then shows the report area over a plain
        // #f6f6f6 background.
        bannerView.setBackground(null);
        bannerView.setImageBitmap(null);
        bannerView.setBackgroundColor(Color.parseColor("#f6f6f6"));
        reportDataView.setVisibility(View.VISIBLE);

        if (firstResume) {
            refreshReport();
        } else {
            // Later resumes refresh after 1000 ms through the handler; onDestroy removes this
            // callback.
            handler.postDelayed(refreshRunnable, 1000);
        }
        firstResume = false;
    }

    private void refreshReport() {
        // Guards the delayed and event-driven calls that may arrive after the fragment is detached
        // or its activity is closing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // The statistics are recomputed first so that the getters below return current values.
        ExerciseStatistics.refresh();

        // 总时间
        float totalSeconds = ExerciseStatistics.getTotalTime();
        allMinText.setText(formatMinutes(totalSeconds));
        allMinUnitText.setText(getMinuteUnit(totalSeconds));
        // 时间
        thisWeekDayText.setText(String.valueOf(ExerciseStatistics.getThisWeekDays()));
        float weekSeconds = ExerciseStatistics.getThisWeekTime();
        thisWeekMinText.setText(formatMinutes(weekSeconds));
        thisWeekMinUnitText.setText(getMinuteUnit(weekSeconds));
        // 卡路里
        thisWeekCalText.setText(formatCalories(ExerciseStatistics.getThisWeekCalories()));
    }

    //将秒转换为分钟
    private String formatMinutes(float seconds) {
        // Rounds to the nearest minute: 90 seconds gives 1.5 + 0.5 = 2, 89 seconds gives about
        // 1.98 and shows 1, and a negative value shows 0.
        return seconds < 0 ? "0" : String.valueOf((int) (seconds / 60 + 0.5f));
    }

    //卡路里取整
    private String formatCalories(float calories) {
        // Rounds half up for non-negative values, so 12.5 gives 13 and 12.4 gives 12.
        return String.valueOf((int) (0.5f + calories));
    }

    private String getMinuteUnit(float seconds) {
        // Returns the same min string whatever the number of seconds.
        return getActivity().getString(R.string.min);
    }

    @Override
    public boolean showsTitleBar() {
        return true;
    }

    @Subscribe
    public void onAdFinish(AdFinishEvent adFinishEvent) {
        // The adCard check allows only one ad card at a time. 4102 is the request code shared
        // by the load call and the finish, close and click handlers, so all of them must change
        // together.
        if (adFinishEvent.getRequestCode() == 4102 && adCard == null) {
            // The bean is taken out of AdManager so that it is not handed to another screen under
            // the same code.
            AdManager.getInstance().clearAdBean(4102);
            AdModuleInfoBean adModuleInfoBean = adFinishEvent.getAdModuleInfoBean();
            adCard = new AdCard();
            adCard.setAdModuleInfoBean(adModuleInfoBean);
            adCard.setRequestCode(4102);
            // The card goes in at the configured index, and every title from that index on moves
            // down one place.
            courseAdapter.updateAdCard(getAdPosition(), adCard);
            decoration.shiftKeysUp(getAdPosition());
        }
    }

    @Subscribe
    public void onAdClosed(AdCloseEvent adCloseEvent) {
        if (adCloseEvent.getRequestCode() == 4102) {
            removeAdCards();
        }
    }

    @Subscribe
    public void onAdClick(AdClickEvent adClickEvent) {
        if (adClickEvent.getRequestCode() == 4102) {
            removeAdCards();
        }
    }

    private void removeAdCards() {
        // A closed or clicked ad is not put back when the list reloads, and a later ad may load.
        adCard = null;
        List<BaseCard> list = courseAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            BaseCard baseCard = list.get(i);
            if (baseCard instanceof AdCard) {
                courseAdapter.removeItem(i);
                // Titles after the removed index move back by one so they stay with the first card
                // of their module.
                decoration.shiftKeysDown(i);
                courseAdapter.notifyDataSetChanged();
            }
        }
    }

    private int getAdPosition() {
        // The configured position counts from 1, and subtracting one gives the adapter index, so a
        // value of 3 places the ad at index 2.
        return ConfigManager.getInstance().getMainAdPosition() - 1;
    }

    /**
     * 展示Item, 上报
     */
    @Subscribe
    public void onShowItem(TextValueHolder holder) {
        String courseName = holder.getText();
        // Set.add returns false for a name that is already present, so repeated show events for
        // the same course send nothing.
        if (shownCourseNames.add(courseName)) {
            StatisticsTracker.getInstance().newEvent(StatisticOperateCode.SHOW_COURSE)
                    .setEntrance(String.valueOf(holder.getCount()))
                    .setName(courseName)
                    .upload();
        }
    }

    @Subscribe
    public void onBackToMainPage(BackToMainPageEvent event) {
        // Each return to the main page is reported as SHOW_MAIN, with the return source as the
        // entrance.
        StatisticsTracker.getInstance().newEvent(StatisticOperateCode.SHOW_MAIN)
                .setEntrance(String.valueOf(event.getSource()))
                .upload();
    }

    @Override
    public void onClick(View v) {
        // Set by every case in the report area; the refresh button and unknown ids leave it false.
        boolean openWorkoutRecord = false;
        switch (v.getId()) {
            case R.id.rl_report_data:
                StatisticsTracker.getInstance().newEvent(StatisticOperateCode.MAIN_BANNER_OTHER_CLICK).upload();
                openWorkoutRecord = true;
                break;
            case R.id.rl_center_total_min:
                StatisticsTracker.getInstance().newEvent(StatisticOperateCode.MAIN_BANNER_TOTAL_MIN_CLICK).upload();
                openWorkoutRecord = true;
                break;
            case R.id.tv_all_min:
            case R.id.tv_all_min_unit:
                openWorkoutRecord = true;
                break;

            case R.id.tv_this_week_day:
                openWorkoutRecord = true;
                break;

            case R.id.rl_this_week_day:
                StatisticsTracker.getInstance().newEvent(StatisticOperateCode.MAIN_BANNER_DAYS_CLICK).upload();
                openWorkoutRecord = true;
                break;

            case R.id.tv_this_week_min:
                openWorkoutRecord = true;
                break;

            case R.id.rl_this_week_min:
                StatisticsTracker.getInstance().newEvent(StatisticOperateCode.MAIN_BANNER_MIN_CLICK).upload();
                openWorkoutRecord = true;
                break;

            case R.id.tv_this_week_cal:
                openWorkoutRecord = true;
                break;

            case R.id.rl_this_week_cal:
                StatisticsTracker.getInstance().newEvent(StatisticOperateCode.MAIN_BANNER_CAL_CLICK).upload();
                openWorkoutRecord = true;
                break;

            case R.id.tv_refresh:
                // The refresh button shows the spinner, which also hides the error view, and asks
                // the view model to load again; the observer hides the spinner when the result
                // arrives.
                showLoading();
                viewModel.loadMainList();
                break;
            default:
                break;
        }
        // Every report-area view opens the record screen. Only the container views also send a
        // click statistic. The workout-record click flag is saved first.
        if (openWorkoutRecord) {
            PreferenceHelper preferenceHelper = PreferenceHelper.getInstance("sp_workout_file_name", Context.MODE_PRIVATE);
            preferenceHelper.putBoolean("sp_drawer_workout_record_click", true);
            preferenceHelper.commit();
            WorkoutRecordActivity.start(getContext());
        }
    }

    private void showRateDialogIfNeeded() {
        // Either answer on the rate dialog stops all further prompts.
        if (getBoolPref("sp_rate_dialog_click_yes") || getBoolPref("sp_rate_dialog_click_not_yet")) {
            return;
        }
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance("sp_workout_file_name", Context.MODE_PRIVATE);
        int showCount = preferenceHelper.getInt("sp_rate_dialog_show_count", 0);
        // After two shows, no more prompts appear.
        if (showCount >= 2) {
            return;
        }
        long lastShowTime = preferenceHelper.getLong("sp_rate_dialog_show_time", 0L);
        // At most one prompt per day.
        if (System.currentTimeMillis() - lastShowTime < DateUtils.DAY_IN_MILLIS) {
            return;
        }
        if (hasFinishedEnoughActions()) {
            // Only a prompt that is actually shown resets the finished count and records the show
            // time; if RatingPrompt declines, the next resume tries again.
            boolean hasShow = RatingPrompt.showRateIfEligible(getActivity());
            if (hasShow) {
                resetFinishedCount();
                RatingPrompt.incrementShowCount();
                preferenceHelper.putLong("sp_rate_dialog_show_time", System.currentTimeMillis());
                preferenceHelper.commit();
            }
        } else {
            long installTime = UserStateManager.getInstance().getInstallTime();
            // Without enough finished actions, the prompt waits two days after install.
            if (System.currentTimeMillis() - installTime >= 2 * DateUtils.DAY_IN_MILLIS) {
                // Unlike the other branch, this one leaves the finished count untouched.
                boolean hasShow = RatingPrompt.showRateIfEligible(getActivity());
                if (hasShow) {
                    RatingPrompt.incrementShowCount();
                    preferenceHelper.putLong("sp_rate_dialog_show_time", System.currentTimeMillis());
                    preferenceHelper.commit();
                }
            }
        }

    }

    private boolean getBoolPref(String key) {
        // All preferences used here live in the sp_workout_file_name file, and a missing key reads
        // as false.
        return PreferenceHelper.getInstance("sp_workout_file_name", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    private void showLoading() {
        loadingView.startRotation();
        // Starting a load hides the error view; the observer shows it again only when the result
        // is empty.
        networkErrorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingView.stopRotation();
        loadingView.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshTrainingCamp(TrainingCampHolder holder) {
        // The adapter gets the changed camp, and only a holder marked as selected is also saved
        // through DataRepository.
        courseAdapter.updateTrainingCamp(holder.getTrainingCamp());
        if (holder.isSelected()) {
            DataRepository.getInstance().saveTrainingCamp(holder.getTrainingCamp());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCourse(CourseHolder holder) {
        courseAdapter.updateCourse(holder.getCourse());
    }

    /**
     * The records load after the first resume, so the report is filled again once they arrive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExerciseStatisticsChanged(ExerciseStatisticsChangedEvent event) {
        refreshReport();
    }

    /**
     * Created when the fragment is constructed, so it posts to that thread's looper, normally the
     * main thread, where refreshReport touches views.
     */
    private Handler handler = new Handler();
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshReport();
        }
    };

}
