/*
 * Shows the actions of one course of a training camp day and lets the user start training once the
 * camp's resource package is ready. Actions come from ActionViewModel's stored list, or from
 * DataRepository when that list is empty or the course carries a new hash; a fetched course is
 * saved and broadcast. The bottom button either returns RESULT_OK to the caller, offers the
 * package download or starts it, and download events for the package URL drive the progress bar.
 * When the package arrives it is unzipped in the background and the screen closes; finish posts
 * BackToPageEvent(2) unless the screen is closing with a ready result.
 */
package com.calnozo.fit.activity;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnozo.fit.adapter.ActionCardAdapter;
import com.calnozo.fit.adapter.helper.ItemClickHelper;
import com.calnozo.fit.engine.StatisticsTracker;
import com.calnozo.fit.engine.cache.VideoCacheManager;
import com.calnozo.fit.engine.repository.DataRepository;
import com.calnozo.fit.entity.c.BackToPageEvent;
import com.calnozo.fit.entity.c.CourseHolder;
import com.calnozo.fit.entity.c.DownloadBeginEvent;
import com.calnozo.fit.entity.c.DownloadCompleteEvent;
import com.calnozo.fit.entity.c.DownloadErrorEvent;
import com.calnozo.fit.entity.c.DownloadProgressEvent;
import com.calnozo.fit.entity.c.TrainingCampHolder;
import com.calnozo.fit.entity.constants.StatisticOperateCode;
import com.calnozo.fit.entity.model.Action;
import com.calnozo.fit.entity.model.Course;
import com.calnozo.fit.entity.model.TrainingCamp;
import com.calnozo.fit.entity.model.TrainingDay;
import com.calnozo.fit.entity.viewmodel.ActionViewModel;
import com.calnozo.fit.utils.ListUtils;
import com.calnozo.fit.utils.Logger;
import com.calnozo.fit.utils.PathUtils;
import com.calnozo.fit.utils.ThreadUtils;
import com.calnozo.fit.utils.ToastUtils;
import com.calnozo.fit.utils.ZipUtils;
import com.calnozo.fit.widget.RotationLoadingView;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;

public class ActionListActivity extends DetailActivity<Course> implements View.OnClickListener {
    private TextView bottomButton;
    private RecyclerView recyclerView;
    private ActionCardAdapter actionAdapter;
    private View networkErrorView;

    private RotationLoadingView loadingView;

    private TrainingCamp trainingCamp;
    private TrainingDay trainingDay;
    private Course course;
    /**
     * Zero-based index of the course, shown one-based in the title.
     */
    private int position;
    private int nextPosition;

    private List<Action> actions;
    private RelativeLayout downloadLayout;
    private TextView downloadContent;
    private ProgressBar downloadProgress;

    /**
     * Cleared only by finishIfHasActions, so every other finish posts BackToPageEvent(2).
     */
    private boolean notifyOnFinish = true;

    public static void start(Activity activity, int requestCode, TrainingCamp trainingCamp, TrainingDay trainingDay, Course course, int position, int nextPosition) {
        // Launch failures are swallowed, leaving the caller unchanged.
        try {
            Intent intent = new Intent(activity, ActionListActivity.class);
            intent.putExtra("key_training_camp", trainingCamp);
            intent.putExtra("key_training_day", trainingDay);
            intent.putExtra("key_course", course);
            intent.putExtra("key_position", position);
            intent.putExtra("key_next_position", nextPosition);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_list);
        initLayout();
    }

    @Override
    String getCacheFileName() {
        // The camp id names the package file in the cache directory; isResourceDownloading builds
        // that same path to ask whether the package is in progress.
        return trainingCamp.getId();
    }

    @Override
    void loadRemoteData() {
        DataRepository.getInstance().fetchCourse(course.getId()).subscribe(new Subscriber<Course>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure the network error view offers tv_refresh, which shows the loader
                // again and repeats this fetch.
                networkErrorView.setVisibility(View.VISIBLE);
                hideLoading();
            }

            @Override
            public void onNext(Course newCourse) {
                networkErrorView.setVisibility(View.GONE);
                hideLoading();
                // Fetched data is copied into the course from the intent rather than replacing it;
                // setting the new hash to null means the next loadActions reads the stored actions
                // instead of fetching again.
                course.setSecondaryData(newCourse);
                course.setActionList(newCourse.getActionList());
                course.setHashString(newCourse.getHashString());
                course.setNewHashString(null);
                notifyCourseUpdated();
                actions = newCourse.getActionList();
                // showCachedData runs before the adapter gets the list, restoring the button text
                // and the download bar state.
                showCachedData();
                actionAdapter.setData(actions);
            }
        });
    }

    private void notifyCourseUpdated() {
        // Posts the updated course in a CourseHolder on the default EventBus and saves it through
        // DataRepository.
        CourseHolder courseHolder = new CourseHolder();
        courseHolder.setCourse(course);
        EventBus.getDefault().post(courseHolder);
        DataRepository.getInstance().saveCourse(course);
    }

    private void initLayout() {
        // Order matters: initData sets position and trainingCamp, which initViews reads for the
        // title and the download state, and initViews creates the adapter that loadActions fills.
        initData();
        initViews();
        loadActions();
    }

    private void initData() {
        Intent intent = getIntent();
        // Without an intent every field stays unset, and loadActions closes the screen because
        // trainingDay is null.
        if (intent != null) {
            trainingCamp = intent.getParcelableExtra("key_training_camp");
            trainingDay = intent.getParcelableExtra("key_training_day");
            course = intent.getParcelableExtra("key_course");
            position = intent.getIntExtra("key_position", 0);
            nextPosition = intent.getIntExtra("key_next_position", 0);
        }
    }

    private void initViews() {
        setTitleText();

        recyclerView = findViewById(R.id.action_list_recycle_view);
        bottomButton = findViewById(R.id.btn_bottom);
        bottomButton.setOnClickListener(this);
        actionAdapter = new ActionCardAdapter();
        ItemClickHelper clickHelper = new ItemClickHelper(recyclerView, actionAdapter);
        clickHelper.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int pos, long id) {
                // Opens ActionDetailActivity at the tapped index, handing it the adapter's current
                // list.
                ActionDetailActivity.start(getActivity(), 0, course, actionAdapter.getData(), pos);
                StatisticsTracker.getInstance().newEvent(StatisticOperateCode.CLICK_ACTION_ACTION).setName(actionAdapter.getData().get(pos).getDefaultName()).upload();
            }
        });
        actionAdapter.setItemClickHelper(clickHelper);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(actionAdapter);
        networkErrorView = findViewById(R.id.view_network_error);
        findViewById(R.id.tv_refresh).setOnClickListener(this);
        downloadLayout = findViewById(R.id.rl_download_progress);
        downloadContent = findViewById(R.id.tv_download_content);
        downloadProgress = findViewById(R.id.download_progressbar);

        loadingView = findViewById(R.id.iv_loading);
        // The loader shows until the first stored or fetched action list arrives, or until a fetch
        // fails.
        showLoading();
        showCachedData();
    }

    @Override
    void showCachedData() {
        // Only resets the button text and syncs the download bar: if the camp's package is already
        // downloading, for example when the screen reopens mid-download, the bar shows the
        // manager's current progress; otherwise it is hidden.
        bottomButton.setText(R.string.start_training);
        if (isResourceDownloading()) {
            int progress = VideoCacheManager.getInstance().getProgress();
            updateDownloadProgress(VideoCacheManager.getInstance().getTotalBytes(), VideoCacheManager.getInstance().getCurrentBytes(), progress);
        } else {
            downloadLayout.setVisibility(View.GONE);
        }
    }

    @Override
    void onCancelDownload() {
        // The screen closes with the result only when actions are loaded; with none it stays open.
        finishIfHasActions();
    }

    private boolean isResourceDownloading() {
        // No camp means no package to watch, so no download is reported.
        if (trainingCamp == null) {
            return false;
        }
        return VideoCacheManager.getInstance().isDownloading(trainingCamp.getResourcePackageUrl(), getCacheDir() + "/" + getCacheFileName());
    }

    private void updateDownloadProgress(int total, int current, int progress) {
        // Shows the bar and a percentage from 0 to 100; e.g. 25 fills a quarter of the bar and
        // appears in the downloading string.
        downloadLayout.setVisibility(View.VISIBLE);
        downloadProgress.setProgress(progress);
        downloadContent.setText(getString(R.string.downloading, progress));
    }

    /**
     * 设置标题
     */
    private void setTitleText() {
        // position 0 is shown as course 1 through the action_list_title format.
        getTitleView().setTitleContent(getString(R.string.action_list_title, position + 1));
    }


    private void loadActions() {
        if (trainingDay == null) {
            // Without a training day there is nothing to list, and this finish also posts
            // BackToPageEvent(2) because notifyOnFinish is still true.
            finish();
        } else {
            // A non-null new hash marks the stored actions as outdated, so the stored list is
            // skipped and the course is fetched.
            if (course.getNewHashString() == null) {
                ActionViewModel viewModel = ViewModelProviders.of(this).get(ActionViewModel.class);
                // The stored list is looked up by the key parentId/courseId.
                viewModel.setSourceId(course.getParentId() + "/" + course.getId());
                viewModel.getActionData().observe(this, new Observer<List<Action>>() {
                    @Override
                    public void onChanged(List<Action> storedActions) {
                        ActionListActivity.this.actions = storedActions;
                        // An empty stored list counts as not cached and triggers the remote fetch;
                        // the observer can fire again whenever the stored data changes.
                        if (storedActions.size() > 0) {
                            Logger.debug("load-data", "使用缓存");
                            hideLoading();
                            showCachedData();
                            actionAdapter.setData(actions);
                        } else {
                            Logger.debug("load-data", "刷新数据");
                            loadRemoteData();
                        }
                    }
                });
            } else {
                Logger.debug("load-data", "刷新数据");
                loadRemoteData();
            }
            // The show event is logged once per load on both paths.
            StatisticsTracker.getInstance().newEvent(StatisticOperateCode.SHOW_ACTION).upload();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_bottom:
                // If the resource is ready, the screen returns to the caller. If some version
                // exists but is not ready, the download dialog offers the camp's package. If no
                // resource exists at all, the package is downloaded after the network check.
                if (trainingCamp.isAnyVersionResourceExist()) {
                    if (trainingCamp.isResourceReady()) {
                        onCancelDownload();
                    } else {
                        // Inherited fields set to the camp's package URL and size before
                        // showDownloadDialog.
                        resourceUrl = trainingCamp.getResourcePackageUrl();
                        resourceSize = trainingCamp.getResourcePackageSize();
                        showDownloadDialog();
                    }
                } else {
                    checkNetworkAndDownload(trainingCamp.getResourcePackageUrl(), trainingCamp.getResourcePackageSize());
                }
                break;

            case R.id.tv_refresh:
                // Retry shows the loader and hides the error view before fetching again.
                showLoading();
                loadRemoteData();
                break;
        }
    }

    /**
     * 完成动作选择页，结束锻练步骤界面
     */
    private void finishIfHasActions() {
        if (!ListUtils.isEmpty(actions)) {
            setResult(Activity.RESULT_OK);
            // Cleared before finish so that the RESULT_OK path does not post BackToPageEvent(2).
            notifyOnFinish = false;
            finish();
        }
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
        if (notifyOnFinish) {
            EventBus.getDefault().post(new BackToPageEvent(2));
        }
        super.finish();
    }

    @Subscribe
    public void onFileDownloadBegin(DownloadBeginEvent event) {
        Logger.debug("onFileDownloadBegin");
        // Events carry a URL; only the camp's package URL moves this screen's bar, and a start
        // shows 0%.
        if (event.getUrl().equals(trainingCamp.getResourcePackageUrl())) {
            updateDownloadProgress(event.getTotalBytes(), event.getCurrentBytes(), 0);
        }
    }

    @Subscribe
    public void onFileDownloadComplete(DownloadCompleteEvent event) {
        Logger.debug("onFileDownloadComplete");
        if (event.getUrl().equals(trainingCamp.getResourcePackageUrl())) {
            // Unzip, delete and resource-file creation run off the main thread; the zip is deleted
            // only after unzip returns, and the UI work is posted back with runOnUiThread because
            // views may be touched only on the main thread.
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    // 1. 解压zip文件
                    ZipUtils.unzip(event.getFilePath(), PathUtils.getResourceDir());
                    // 2. 删除zip文件
                    new File(event.getFilePath()).delete();
                    // 3. 创建资源文件
                    trainingCamp.createResourceFile();
                    Logger.debug("unzipFolder");
                    // 4. 刷新UI
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Posts the camp in a TrainingCampHolder, then restores the button and
                            // hides the bar before closing; this finish posts BackToPageEvent(2)
                            // because notifyOnFinish is still true.
                            postTrainingCampEvent();
                            bottomButton.setVisibility(View.VISIBLE);
                            bottomButton.setText(R.string.start_training);
                            downloadLayout.setVisibility(View.GONE);
                            finish();
                        }
                    });
                }
            });
        }
    }

    @Subscribe
    public void onFileDownloadProgress(DownloadProgressEvent event) {
        Logger.debug("onFileDownloadProgress");
        if (event.getUrl().equals(trainingCamp.getResourcePackageUrl())) {
            // The percent is computed in float and truncated by the int cast: 2,500,000 of
            // 10,000,000 bytes gives 25, and 99.9 shows as 99.
            int progress = (int) (event.getCurrentBytes() * 100f / event.getTotalBytes());
            updateDownloadProgress(event.getTotalBytes(), event.getCurrentBytes(), progress);
        }
    }

    private void postTrainingCampEvent() {
        TrainingCampHolder trainingCampHolder = new TrainingCampHolder();
        trainingCampHolder.setTrainingCamp(trainingCamp);
        trainingCampHolder.setSelected(false);
        EventBus.getDefault().post(trainingCampHolder);
    }

    @Subscribe
    public void onFileDownloadError(DownloadErrorEvent event) {
        // Only an error for the camp's package hides the progress bar and restores the button
        // text.
        if (event.getUrl().equals(trainingCamp.getResourcePackageUrl())) {
            downloadLayout.setVisibility(View.GONE);
            bottomButton.setText(R.string.start_training);
            ToastUtils.showToast(getActivity().getString(R.string.check_network));
        }
    }
}
