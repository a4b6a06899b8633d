/*
 * Shows a training camp's detail page: banner, progress percent, remaining days, the list of days,
 * and a bottom button that gets the camp's resource package if needed and then starts the current
 * day. The camp comes from the intent extra; its days come from TrainingDayViewModel, and
 * loadRemoteData, called by the refresh button, copies in a fresh day list, then saves and
 * broadcasts the camp. checkNextCourse and loadNextCourse make sure the current day's first course
 * has its actions stored, setting nextCourseReady, and goToTraining fetches that course first when
 * it is not ready. The @Subscribe download handlers act only on events for this camp's package
 * URL; a finished package is unzipped off the UI thread, and then training starts. The current day
 * is the finished-day count, clamped to the last day.
 */
package com.calnozo.fit.activity;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calnozo.fit.adapter.TrainingDayAdapter;
import com.calnozo.fit.adapter.helper.ItemClickHelper;
import com.calnozo.fit.engine.StatisticsTracker;
import com.calnozo.fit.engine.ad.AdManager;
import com.calnozo.fit.engine.cache.VideoCacheManager;
import com.calnozo.fit.engine.repository.DataRepository;
import com.calnozo.fit.engine.tts.TtsManager;
import com.calnozo.fit.entity.constants.StatisticOperateCode;
import com.calnozo.fit.entity.c.BackToPageEvent;
import com.calnozo.fit.entity.c.DownloadBeginEvent;
import com.calnozo.fit.entity.c.DownloadCompleteEvent;
import com.calnozo.fit.entity.c.DownloadErrorEvent;
import com.calnozo.fit.entity.c.DownloadProgressEvent;
import com.calnozo.fit.entity.c.TrainingCampHolder;
import com.calnozo.fit.entity.model.Action;
import com.calnozo.fit.entity.model.Course;
import com.calnozo.fit.entity.model.TrainingCamp;
import com.calnozo.fit.entity.model.TrainingDay;
import com.calnozo.fit.entity.viewmodel.ActionViewModel;
import com.calnozo.fit.entity.viewmodel.TrainingCampViewModel;
import com.calnozo.fit.entity.viewmodel.TrainingDayViewModel;
import com.calnozo.fit.utils.DialogUtils;
import com.calnozo.fit.utils.ListUtils;
import com.calnozo.fit.utils.Logger;
import com.calnozo.fit.utils.PathUtils;
import com.calnozo.fit.utils.ThreadUtils;
import com.calnozo.fit.utils.ToastUtils;
import com.calnozo.fit.utils.ZipUtils;
import com.calnozo.fit.widget.BaseTitleView;
import com.calnozo.fit.widget.RotationLoadingView;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;

public class TrainingCampActivity extends DetailActivity<TrainingCamp> implements View.OnClickListener {

    /* views */
    private TextView progressText;
    private TextView dayCountText;
    private ImageView bannerImage;
    private ProgressBar progressBar;
    private TextView downloadText;
    private BaseTitleView campTitleView;
    private RecyclerView recyclerView;
    private TextView bottomButton;
    private View networkErrorView;
    private RotationLoadingView loadingView;
    private RelativeLayout downloadLayout;
    private ProgressBar downloadProgressBar;
    /**
     * Extra key written by both start methods and read back by readTrainingCamp.
     */
    private static final String KEY_TRAINING_CAMP = "key_training_camp";

    /* 常规数据 */
    private TrainingDayAdapter dayAdapter;
    private TrainingCamp trainingCamp;
    private List<TrainingDay> trainingDays;
    /**
     * Set once the current course's actions are found in storage or fetched; goToTraining checks
     * it before launching a day.
     */
    private boolean nextCourseReady;
    private View topView;
    /**
     * Cleared once training starts, so that finish() then skips posting back-to-main event 3.
     */
    private boolean notifyOnFinish = true;

    /**
     * The result for requestCode comes back to the calling activity. Any exception from starting
     * is caught and dropped.
     */
    public static void start(Activity activity, int requestCode, TrainingCamp trainingCamp) {
        try {
            Intent intent = new Intent(activity, TrainingCampActivity.class);
            intent.putExtra(KEY_TRAINING_CAMP, trainingCamp);
            activity.startActivityForResult(intent, requestCode);
            Logger.log("TrainingCampActivity <TrainingCampActivity> trainingCamp : " + trainingCamp);
        } catch (Exception e) {
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen; no result
     * is returned to the caller.
     */
    public static void start(Context context, TrainingCamp trainingCamp) {
        try {
            Intent intent = new Intent(context, TrainingCampActivity.class);
            intent.putExtra(KEY_TRAINING_CAMP, trainingCamp);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            Logger.log("TrainingCampActivity <TrainingCampActivity> trainingCamp : " + trainingCamp);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_progress);
        initLayout();
    }

    /**
     * Returns the camp id, which isResourceDownloading uses as the cache subfolder name.
     */
    @Override
    String getCacheFileName() {
        // trainingCamp must already be set, so this cannot be used before readTrainingCamp.
        return trainingCamp.getId();
    }

    @Override
    void loadRemoteData() {
        // On failure the network error view replaces the loading spinner; on success the list and
        // progress are redrawn.
        DataRepository.getInstance().fetchTrainingCamp(trainingCamp.getId()).subscribe(new Subscriber<TrainingCamp>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                networkErrorView.setVisibility(View.VISIBLE);
                hideLoading();
            }

            @Override
            public void onNext(TrainingCamp newCamp) {
                Logger.debug("load-data", "loaded new camp");
                networkErrorView.setVisibility(View.GONE);
                hideLoading();
                /* 设置HashString等 */
                trainingCamp.setTrainingDayList(newCamp.getTrainingDayList());
                trainingCamp.setNewData();
                trainingCamp.setHashString(newCamp.getHashString());
                trainingCamp.setNewHashString(null);
                trainingDays = newCamp.getTrainingDayList();

                /* 更新训练营 */
                postCampUpdate();
                showCachedData();
                TrainingCampViewModel campModel = ViewModelProviders.of(getActivity()).get(TrainingCampViewModel.class);
                campModel.setCampId(trainingCamp.getId());
                // The observer removes itself after its first delivery, so each fetch runs
                // checkNextCourse only once.
                campModel.getCampData().observe(getActivity(), new Observer<TrainingCamp>() {
                    @Override
                    public void onChanged(final TrainingCamp campData) {
                        Logger.debug("load-data", "camp:" + campData.getId());
                        checkNextCourse();
                        campModel.getCampData().removeObservers(getActivity());
                    }
                });
            }
        });
    }

    @Override
    void showCachedData() {
        Glide.with(this).load(trainingCamp.getBannerUrl()).into(bannerImage);
        // Example: 3 of 10 days finished gives 30 percent and 7 remaining days.
        int percent = getProgressPercent();
        progressText.setText(getString(R.string.course_progress_left_num, percent));
        dayCountText.setText(String.valueOf(getRemainingDays()));
        progressBar.setProgress(percent);
        if (trainingDays != null) {
            dayAdapter.setData(trainingDays);
        }
        bottomButton.setEnabled(true);
        bottomButton.setText(R.string.start_training);
        // A download may have started before this page was shown, so its progress is read back
        // from VideoCacheManager; without one the progress row is hidden.
        if (isResourceDownloading()) {
            int downloadPercent = VideoCacheManager.getInstance().getProgress();
            int totalBytes = VideoCacheManager.getInstance().getTotalBytes();
            int currentBytes = VideoCacheManager.getInstance().getCurrentBytes();
            updateDownloadProgress(totalBytes, currentBytes, downloadPercent);
        } else {
            downloadLayout.setVisibility(View.GONE);
        }
    }

    @Override
    void onCancelDownload() {
        // Starts training with click position 3; the bottom button reaches this when the resource
        // is ready, and a cancelled download lands here too.
        startTraining("3");
    }

    private boolean isResourceDownloading() {
        String resourceUrl = trainingCamp.getResourcePackageUrl();
        // The folder name is the camp id from getCacheFileName, under the app cache directory.
        String resourceDir = getCacheDir() + "/" + getCacheFileName();
        return VideoCacheManager.getInstance().isDownloading(resourceUrl, resourceDir);
    }

    private void checkNextCourse() {
        if (!ListUtils.isEmpty(trainingDays)) {
            final Course course = getCurrentCourse();
            if (course != null) {
                // With no new hash, stored actions are looked up under the source id
                // campId/dayId/courseId; if any exist the course is ready, otherwise it is
                // fetched. With a new hash the course is fetched at once.
                if (course.getNewHashString() == null) {
                    ActionViewModel actionViewModel = ViewModelProviders.of(this).get(ActionViewModel.class);
                    TrainingDay trainingDay = getCurrentTrainingDay();
                    if (trainingDay != null) {
                        actionViewModel.setSourceId(trainingCamp.getId() + "/" + trainingDay.getId() + "/" + course.getId());
                    }
                    actionViewModel.getActionData().observe(this, new Observer<List<Action>>() {
                        @Override
                        public void onChanged(List<Action> actions) {
                            if (actions.size() > 0) {
                                Logger.debug("load-data", "next course ready:" + course.getId());
                                nextCourseReady = true;
                            } else {
                                loadNextCourse(course, false);
                            }
                        }
                    });
                } else {
                    loadNextCourse(course, false);
                }
            }

        }
    }

    /**
     * With start true, a fetched course goes straight to training and a failure shows a network
     * toast and re-enables the button; with start false a failure is silent and nextCourseReady
     * stays false.
     */
    private void loadNextCourse(final Course nextCourse, final boolean start) {
        if (nextCourse != null) {
            Logger.debug("load-data", "loadNextCourse:" + nextCourse.getId());
            DataRepository.getInstance().fetchCourse(nextCourse.getId()).subscribe(new Subscriber<Course>() {
                @Override
                public void onNext(Course course) {
                    Logger.debug("load-data", "loaded next course");
                    nextCourseReady = true;
                    // The fetched data is merged into the course object the list already holds,
                    // then saved, so later lookups find its actions.
                    nextCourse.setSecondaryData(course);
                    nextCourse.setActionList(course.getActionList());
                    DataRepository.getInstance().saveCourse(nextCourse);
                    showCachedData();
                    if (start) {
                        goToTraining();
                    }
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    if (start) {
                        Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_LONG).show();
                        bottomButton.setEnabled(true);
                    }
                }
            });
        }
    }

    private Course getCurrentCourse() {
        Course course = null;
        TrainingDay trainingDay = null;
        if (trainingDays != null && trainingDays.size() != 0) {
            // Example: with 10 days and 3 finished, index 3, the fourth day, is chosen; with 10 or
            // more finished, the last day is used.
            trainingDay = trainingCamp.getFinishedDays() >= trainingDays.size()
                    ? trainingDays.get(trainingDays.size() - 1) : trainingDays.get(trainingCamp.getFinishedDays());
        }
        List<Course> courses = trainingDay == null ? null : trainingDay.getCourseList();
        if (!ListUtils.isEmpty(courses)) {
            // Only the first course of a day is used as its course.
            course = courses.get(0);
        }
        return course;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 comes from the day list's ActionListActivity, and only RESULT_OK starts
        // training with position 4. Request 2 comes from TrainActivity, and any result sets
        // RESULT_OK here and closes the page.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    startTraining("4");
                }
                break;
            case 2:
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawn on each resume so progress reflects a day finished on another screen.
        showCachedData();
    }

    /**
     * Reads the extra first: initViews and loadTrainingDays both need trainingCamp.
     */
    private void initLayout() {
        readTrainingCamp();
        initViews();
        // Without a camp, initViews has already called finish and left the views unset, so no days
        // are loaded.
        if (trainingCamp != null) {
            loadTrainingDays();
        }
    }

    private void readTrainingCamp() {
        if (getIntent() != null) {
            trainingCamp = getIntent().getParcelableExtra(KEY_TRAINING_CAMP);
        }
    }

    private void initViews() {
        // This finish still posts event 3, since notifyOnFinish is true at this point.
        if (trainingCamp == null) finish();
        else {
            hideTitleBar();
            topView = findViewById(R.id.iv_top);
            campTitleView = findViewById(R.id.title_view);
            bannerImage = findViewById(R.id.iv_banner);
            progressText = findViewById(R.id.tv_progress);
            dayCountText = findViewById(R.id.tv_day_count);
            progressBar = findViewById(R.id.progressbar);
            recyclerView = findViewById(R.id.course_progress_recycle_view);
            downloadLayout = findViewById(R.id.rl_download_progress);
            downloadText = findViewById(R.id.tv_download_content);
            downloadProgressBar = findViewById(R.id.download_progressbar);
            AppBarLayout appBarLayout = findViewById(R.id.app_bar);
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // The top view fades in as the bar collapses: offset 0 gives alpha 0, -150
                    // gives 0.5, -300 gives 1.
                    topView.setAlpha(verticalOffset / -300f);
                }
            });

            campTitleView.setTitleContent(trainingCamp.getLocalName());
            campTitleView.setBackground(0);
            campTitleView.setClickListener(this);

            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            dayAdapter = new TrainingDayAdapter();
            //recycleview 的 item 点击事件监听
            ItemClickHelper itemClickHelper = new ItemClickHelper(recyclerView, dayAdapter);
            itemClickHelper.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {

                @Override
                public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
                    TrainingDay trainingDay = trainingDays.get(position);
                    // Passes the clicked day, its first course, its position and the current day
                    // index, then shows the ad for slot 4100, which loadTrainingDays preloads.
                    ActionListActivity.start(getActivity(), 1, trainingCamp, trainingDay, trainingDay.getCourseList().get(0), position, getCurrentDayIndex());
                    AdManager.getInstance().showAd(getActivity(), 4100);
                }
            });
            dayAdapter.setItemClickHelper(itemClickHelper);
            recyclerView.setAdapter(dayAdapter);
            bottomButton = findViewById(R.id.tv_bottom_btn);
            bottomButton.setOnClickListener(this);
            networkErrorView = findViewById(R.id.view_network_error);
            findViewById(R.id.tv_refresh).setOnClickListener(this);
            loadingView = findViewById(R.id.iv_loading);
            showLoading();
        }
    }

    private void hideTitleBar() {
        getTitleView().setVisibility(View.GONE);
    }

    private void loadTrainingDays() {
        TrainingDayViewModel dayViewModel = ViewModelProviders.of(this).get(TrainingDayViewModel.class);
        dayViewModel.setPlanId(trainingCamp.getId());
        // Each delivered list replaces trainingDays and reruns checkNextCourse; loadItem is told
        // whether any day exists.
        dayViewModel.getDayData().observe(this, new Observer<List<TrainingDay>>() {
            @Override
            public void onChanged(final List<TrainingDay> days) {
                Logger.debug("load-data", "day size:" + days.size());
                hideLoading();
                trainingDays = days;
                loadItem(trainingCamp, days.size() > 0);
                checkNextCourse();
            }
        });
        AdManager.getInstance().loadAd(this, 4100);
        StatisticsTracker.getInstance()
                .newEvent(StatisticOperateCode.SHOW_PROCESS)
                .setPosition("1")
                .upload();
    }

    private int getRemainingDays() {
        // Clamped so that more finished days than total days never show a negative count.
        int num = trainingCamp.getDaysNum() - trainingCamp.getFinishedDays();
        if (num <= 0) {
            num = 0;
        }
        return num;
    }

    private int getProgressPercent() {
        int percent = 100;
        if (trainingCamp != null) {
            int daysNum = trainingCamp.getDaysNum();
            int finishedDays = trainingCamp.getFinishedDays();
            if (daysNum == 0 || daysNum <= finishedDays) {
                return percent;
            }
            // Integer division truncates: 2 of 3 days gives 66.
            percent = finishedDays * 100 / daysNum;
        }
        return percent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bottom_btn:
                /* 没有安过 */
                if (!trainingCamp.isAnyVersionResourceExist()) {
                    checkNetworkAndDownload(trainingCamp.getResourcePackageUrl(), trainingCamp.getResourcePackageSize());
                } else if (trainingCamp.isResourceReady()) {
                    onCancelDownload();
                } else {
                    showDownloadDialog();
                }
                break;
            case R.id.tv_refresh:
                showLoading();
                loadRemoteData();
                break;
        }
    }

    private void startTraining(String position) {
        StatisticsTracker.getInstance()
                .newEvent(StatisticOperateCode.CLICK_GO_ACTION)
                .setPosition(position)
                .setName(trainingCamp.getDefaultName())
                .upload();
        goToTraining();
    }

    private void goToTraining() {
        if (!nextCourseReady) {
            loadNextCourse(getCurrentCourse(), true);
        } else {
            startTrainingDay();
            // Cleared even when startTrainingDay shows the TTS test dialog instead of launching,
            // so a later finish posts no event 3.
            notifyOnFinish = false;
        }
    }

    private void startTrainingDay() {
        // When showTestDialog returns true the launch waits for the dialog, and confirming it
        // calls this method again, which repeats the check.
        if (!TtsManager.getInstance().showTestDialog(getActivity(), trainingCamp.getLanguage(), new DialogUtils.DialogListener() {
            @Override
            public void onDialogConfirm(View view) {
                startTrainingDay();
            }

            @Override
            public void onDialogCancel() {
            }

            @Override
            public void onDialogClose() {
            }
        })) {
            TrainingDay trainingDay = getCurrentTrainingDay();
            if (trainingDay != null) {
                Logger.debug("load-data", "go to training:" + trainingDay.getId());
                // Request code 2 is handled in onActivityResult, which closes this page with
                // RESULT_OK.
                TrainActivity.start(TrainingCampActivity.this, 2, trainingCamp, trainingDay);
            }
        }
    }

    /**
     * Same day choice as getCurrentCourse, clamped to the last day. trainingDays must already be
     * set.
     */
    private TrainingDay getCurrentTrainingDay() {
        List<TrainingDay> days = trainingDays;
        // An empty list gives null; trainingDays being null here would throw.
        return days.size() == 0 ? null
                : trainingCamp.getFinishedDays() >= days.size() ? days.get(days.size() - 1)
                : days.get(trainingCamp.getFinishedDays());
    }

    /**
     * Clamped by the camp's day count, not the list size: 10 days with 10 finished gives index 9.
     */
    private int getCurrentDayIndex() {
        return trainingCamp.getFinishedDays() >= trainingCamp.getDaysNum() ?
                trainingCamp.getDaysNum() - 1 : trainingCamp.getFinishedDays();
    }

    private void showLoading() {
        loadingView.startRotation();
        networkErrorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingView.stopRotation();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        // Skipped after training has started, so only a plain exit posts back-to-main event 3.
        if (notifyOnFinish) {
            postBackToMainPageEvent(3);
        }
        super.finish();
    }

    @Subscribe
    public void onBackToPage(BackToPageEvent event) {
        StatisticsTracker.getInstance()
                .newEvent(StatisticOperateCode.SHOW_PROCESS)
                .setPosition(String.valueOf(event.getPage()))
                .upload();
    }

    @Subscribe
    public void onFileDownloadBegin(DownloadBeginEvent event) {
        Logger.debug("onFileDownloadBegin");
        if (event.getUrl().equals(trainingCamp.getResourcePackageUrl())) {
            updateDownloadProgress(event.getTotalBytes(), event.getCurrentBytes(), 0);
        }
    }

    @Subscribe
    public void onFileDownloadComplete(final DownloadCompleteEvent event) {
        Logger.debug("onFileDownloadComplete");
        // The URL check ignores events from other downloads.
        if (event.getUrl().equals(trainingCamp.getResourcePackageUrl())) {
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    // Unzipping and deleting the archive run in the background, and the UI changes
                    // are posted back to the main thread afterwards.
                    ZipUtils.unzip(event.getFilePath(), PathUtils.getResourceDir());
                    new File(event.getFilePath()).delete();
                    trainingCamp.createResourceFile();
                    Logger.debug("unzipFolder");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bottomButton.setVisibility(View.VISIBLE);
                            bottomButton.setText(R.string.start_training);
                            downloadLayout.setVisibility(View.GONE);
                            // The button is disabled while goToTraining runs; a failed course
                            // fetch re-enables it, and otherwise showCachedData does so on the
                            // next resume.
                            bottomButton.setEnabled(false);
                            goToTraining();
                        }
                    });
                }
            });
        }
    }

    private void postCampUpdate() {
        TrainingCampHolder holder = new TrainingCampHolder();
        holder.setTrainingCamp(trainingCamp);
        EventBus.getDefault().post(holder);
        DataRepository.getInstance().saveTrainingCamp(trainingCamp);
    }

    @Subscribe
    public void onFileDownloadProgress(DownloadProgressEvent event) {
        Logger.debug("onFileDownloadProgress");
        if (event.getUrl().equals(trainingCamp.getResourcePackageUrl())) {
            // Progress percent is current over total bytes: 250 of 1000 gives 25.
            int progress = (int) (event.getCurrentBytes() * 100f / event.getTotalBytes());
            updateDownloadProgress(event.getTotalBytes(), event.getCurrentBytes(), progress);
        }
    }

    private void updateDownloadProgress(int totalBytes, int currentBytes, int percent) {
        // The bar and text show only the percent.
        downloadLayout.setVisibility(View.VISIBLE);
        downloadProgressBar.setProgress(percent);
        downloadText.setText(getString(R.string.downloading, percent));
    }

    /**
     * Handles error events for this camp's package URL: the bar is hidden and a network toast is
     * shown.
     */
    @Subscribe
    public void onFileDownloadError(DownloadErrorEvent event) {
        if (event.getUrl().equals(trainingCamp.getResourcePackageUrl())) {
            // The button text is reset so the user can tap it again to retry.
            downloadLayout.setVisibility(View.GONE);
            bottomButton.setText(R.string.start_training);
            ToastUtils.showToast(getActivity().getString(R.string.check_network));
        }
    }
}
