/*
 * Shows one course passed in the intent: its banner, calories, time, level, introduction,
 * equipment and action list, with a start button that leads to training. The action list arrives
 * through an ActionViewModel keyed by the course's parent id and id. loadRemoteData refreshes the
 * course from DataRepository, merges the result into the same Course object, saves it and posts it
 * on EventBus. Pressing start either launches TrainActivity at once or first obtains the course's
 * resource package. EventBus download events for that package's URL drive the progress panel, and
 * on completion the package is unzipped and training starts.
 */
package com.calnozo.fit.activity;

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

import com.bumptech.glide.Glide;
import com.calnozo.fit.adapter.CourseActionAdapter;
import com.calnozo.fit.adapter.helper.ItemClickHelper;
import com.calnozo.fit.engine.StatisticsTracker;
import com.calnozo.fit.engine.ad.AdManager;
import com.calnozo.fit.engine.cache.VideoCacheManager;
import com.calnozo.fit.engine.repository.DataRepository;
import com.calnozo.fit.engine.tts.TtsManager;
import com.calnozo.fit.entity.constants.StatisticOperateCode;
import com.calnozo.fit.entity.c.CourseHolder;
import com.calnozo.fit.entity.c.DownloadBeginEvent;
import com.calnozo.fit.entity.c.DownloadCompleteEvent;
import com.calnozo.fit.entity.c.DownloadErrorEvent;
import com.calnozo.fit.entity.c.DownloadProgressEvent;
import com.calnozo.fit.entity.model.Action;
import com.calnozo.fit.entity.model.Course;
import com.calnozo.fit.entity.viewmodel.ActionViewModel;
import com.calnozo.fit.utils.DialogUtils;
import com.calnozo.fit.utils.Logger;
import com.calnozo.fit.utils.PathUtils;
import com.calnozo.fit.utils.ThreadUtils;
import com.calnozo.fit.utils.ToastUtils;
import com.calnozo.fit.utils.ZipUtils;
import com.calnozo.fit.widget.BaseTitleView;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;

public class CourseDetailActivity extends DetailActivity<Course> {
    /**
     * Request code for ActionDetailActivity; a RESULT_OK reply starts the course just as the start
     * button would.
     */
    private static final int REQUEST_ACTION_DETAIL = 1;
    private Course course;
    private List<Action> actionList;
    private CourseActionAdapter actionAdapter;
    private BaseTitleView courseTitleView;
    private TextView actionCountText, startButton;
    private ImageView bannerImage;
    private ImageView topImage;
    private TextView calorieText;
    private TextView timeText;
    private TextView levelText;
    private TextView introductionText;
    private TextView equipmentText;
    private View networkErrorView;

    private RelativeLayout downloadProgressLayout;
    private TextView downloadContentText;
    private ProgressBar downloadProgressBar;


    public static void start(Context context, Course course) {
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen.
        Intent intent = new Intent(context, CourseDetailActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_course", course);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_introduction);
        course = getIntent().getParcelableExtra("key_course");
        getTitleView().setVisibility(View.GONE);
        initCourseViews();
        observeActions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables start on return, since the download-complete handler disables it just before
        // launching training.
        startButton.setEnabled(true);
    }

    private void observeActions() {
        if (course == null) {
            finish();
        }
        ActionViewModel viewModel = ViewModelProviders.of(this).get(ActionViewModel.class);
        // Example: parent id abs and id 7 give the source id abs/7; with no course the id is
        // empty.
        viewModel.setSourceId(course == null ? "" : course.getParentId() + "/" + course.getId());

        viewModel.getActionData().observe(this, new Observer<List<Action>>() {
            @Override
            public void onChanged(List<Action> actions) {
                actionList = actions;
                showActionList();
                // Runs on every emission of the action data; the second argument tells loadItem
                // whether any actions arrived.
                loadItem(course, actionList.size() > 0);
            }
        });

        // The ad loaded here under 4100 is the same one shown when an action item is clicked.
        AdManager.getInstance().loadAd(this, 4100);
    }

    private void initCourseViews() {
        if (course == null) {
            finish();
            return;
        }
        topImage = findViewById(R.id.iv_top);
        AppBarLayout appbar = findViewById(R.id.app_bar);
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 while the app bar is expanded and turns negative as it
                // collapses, so the top image fades in: -150 gives alpha 0.5 and -300 gives 1.
                topImage.setAlpha(verticalOffset / (-300f));
            }
        });


        courseTitleView = findViewById(R.id.title_view);
        bannerImage = findViewById(R.id.iv_banner);
        calorieText = findViewById(R.id.tv_cal);
        timeText = findViewById(R.id.tv_time);
        levelText = findViewById(R.id.tv_level);
        introductionText = findViewById(R.id.tv_introduction);
        equipmentText = findViewById(R.id.tv_equipment);
        actionCountText = findViewById(R.id.tv_action_count);
        startButton = findViewById(R.id.tv_start);
        RecyclerView recyclerView = findViewById(R.id.recycle_view);
        findViewById(R.id.layout_introduction).setOnClickListener(clickListener);
        startButton.setOnClickListener(clickListener);

        courseTitleView.setTitleContent(course.getLocalName());
        courseTitleView.setBackground(0);
        courseTitleView.setClickListener(this);

        //download
        downloadProgressLayout = findViewById(R.id.rl_download_progress);
        downloadContentText = findViewById(R.id.tv_download_content);
        downloadProgressBar = findViewById(R.id.download_progressbar);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        actionAdapter = new CourseActionAdapter();
        ItemClickHelper itemClickHelper = new ItemClickHelper(recyclerView, actionAdapter);
        itemClickHelper.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                // Passes the whole list and the clicked position; the reply is handled in
                // onActivityResult.
                ActionDetailActivity.start(getActivity(), REQUEST_ACTION_DETAIL, course, actionList, position);
                AdManager.getInstance().showAd(CourseDetailActivity.this.getActivity(), 4100);
            }
        });
        actionAdapter.setItemClickHelper(itemClickHelper);
        recyclerView.setAdapter(actionAdapter);
        networkErrorView = findViewById(R.id.view_network_error);
        findViewById(R.id.tv_refresh).setOnClickListener(clickListener);
    }

    @Override
    String getCacheFileName() {
        // The course id doubles as the cache file name; isResourceDownloading joins it to the
        // cache directory to name the download target.
        return course.getId();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ACTION_DETAIL && resultCode == RESULT_OK) {
            onStartClick();
        }
    }

    private void showActionList() {
        actionCountText.setText(getString(R.string.action_count, actionList.size()));
        actionAdapter.setData(actionList);
    }

    @Override
    void loadRemoteData() {
        DataRepository.getInstance().fetchCourse(course.getId()).subscribe(new Subscriber<Course>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                networkErrorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(Course course) {
                networkErrorView.setVisibility(View.GONE);
                // The fetched data is merged into the existing object rather than replacing it, so
                // the reference this screen holds and posts in CourseHolder stays the same.
                // newHashString is cleared after the hash is copied.
                CourseDetailActivity.this.course.setSecondaryData(course);
                CourseDetailActivity.this.course.setActionList(course.getActionList());
                CourseDetailActivity.this.course.setHashString(course.getHashString());
                CourseDetailActivity.this.course.setNewHashString(null);
                notifyCourseUpdated();
                // The list comes from the fetched course, and the views are refreshed only after
                // the save and the post.
                actionList = course.getActionList();
                showCachedData();
                showActionList();
            }
        });
    }

    private void notifyCourseUpdated() {
        CourseHolder holder = new CourseHolder();
        holder.setCourse(course);
        EventBus.getDefault().post(holder);
        DataRepository.getInstance().saveCourse(course);
    }

    @Override
    protected void showCachedData() {
        Glide.with(this).load(course.getBannerUrl()).into(bannerImage);
        calorieText.setText(String.valueOf(course.getCalorie()));
        // Integer division drops the remainder: a total of 930 shows 15.
        timeText.setText(String.valueOf(course.getTotalTimeInt() / 60));
        levelText.setText(course.getLevel());
        introductionText.setText(course.getShortIntroduction());
        equipmentText.setText(course.getEquipment());
        startButton.setText(getString(R.string.start_training));

        // A download of this package that is still running gets its progress shown again;
        // otherwise the progress panel is hidden.
        if (isResourceDownloading()) {
            int percent = VideoCacheManager.getInstance().getProgress();
            updateDownloadProgress(VideoCacheManager.getInstance().getTotalBytes(), VideoCacheManager.getInstance().getCurrentBytes(), percent);
        } else {
            downloadProgressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    void onCancelDownload() {
        // Starts training at index 0. When showTestDialog returns true, TrainActivity starts only
        // if that dialog is confirmed; when it returns false, training starts at once.
        if (!TtsManager.getInstance().showTestDialog(getActivity(), course.getLanguage(), new DialogUtils.DialogListener() {
            @Override
            public void onDialogConfirm(View view) {
                TrainActivity.start(getActivity(), 0, course, actionList);
            }

            @Override
            public void onDialogCancel() {
            }

            @Override
            public void onDialogClose() {
            }
        })) {
            TrainActivity.start(getActivity(), 0, course, actionList);
        }
    }

    private boolean isResourceDownloading() {
        // A download is matched on both the package URL and the target path in the cache
        // directory.
        return VideoCacheManager.getInstance().isDownloading(course.getResourcePackageUrl(), getCacheDir() + "/" + getCacheFileName());
    }

    private void updateDownloadProgress(int total, int complete, int percent) {

        // Shows the panel and writes the same percent to the bar and to the downloading text.
        downloadProgressLayout.setVisibility(View.VISIBLE);
        downloadProgressBar.setProgress(percent);
        downloadContentText.setText(getString(R.string.downloading, percent));
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_start:
                    onStartClick();
                    StatisticsTracker.getInstance()
                            .newEvent(StatisticOperateCode.CLICK_START_ACTION)
                            .setEntrance("13")
                            .setName(course.getDefaultName())
                            .upload();
                    break;
                case R.id.layout_introduction:
                    CourseDescriptionActivity.start(getActivity(), course.getLongIntroduction());
                    StatisticsTracker.getInstance()
                            .newEvent(StatisticOperateCode.CLICK_COURSE_INTRODUCTION)
                            .setName(course.getDefaultName())
                            .upload();
                    break;
                case R.id.tv_refresh:
                    // The error view is hidden before the retry; onError in loadRemoteData shows
                    // it again if the fetch fails.
                    networkErrorView.setVisibility(View.GONE);
                    loadRemoteData();
                    break;

            }
        }
    };

    // Starts training when the resource is ready, otherwise updates or downloads it first.
    private void onStartClick() {
        // Three cases. If some version of the resources exists and is ready, training starts. If a
        // version exists but is not ready, a download dialog is shown. If none exists, the package
        // is downloaded after a network check.
        if (course.isAnyVersionResourceExist()) {
            if (course.isResourceReady()) {
                onCancelDownload();
            } else {
                showDownloadDialog();
            }
        } else {
            checkNetworkAndDownload(course.getResourcePackageUrl(), course.getResourcePackageSize());
        }
    }

    @Subscribe
    public void onFileDownloadComplete(DownloadCompleteEvent completeEvent) {
        Logger.debug("onFileDownloadComplete");
        // EventBus delivers download events for every URL, so each handler here acts only on this
        // course's package URL.
        if (completeEvent.getUrl().equals(course.getResourcePackageUrl())) {
            // Unzipping the archive and deleting it run off the main thread, and the views are
            // touched only back on the UI thread.
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    ZipUtils.unzip(completeEvent.getFilePath(), PathUtils.getResourceDir());
                    new File(completeEvent.getFilePath()).delete();
                    // Runs only after the archive has been unpacked into the resource directory
                    // and removed.
                    course.createResourceFile();
                    Logger.debug("unzipFolder");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startButton.setVisibility(View.VISIBLE);
                            startButton.setText(getString(R.string.start_training));
                            downloadProgressLayout.setVisibility(View.GONE);
                            // Start is disabled before training launches, to block a second tap,
                            // and onResume enables it again.
                            startButton.setEnabled(false);
                            onCancelDownload();
                        }
                    });
                }
            });
        }
    }

    @Subscribe
    public void onFileDownloadBegin(DownloadBeginEvent beginEvent) {
        Logger.debug("onFileDownloadBegin");
        if (beginEvent.getUrl().equals(course.getResourcePackageUrl())) {
            updateDownloadProgress(beginEvent.getTotalBytes(), beginEvent.getCurrentBytes(), 0);
        }
    }

    @Subscribe
    public void onFileDownloadProgress(DownloadProgressEvent progressEvent) {
        Logger.debug("onFileDownloadProgress");
        if (progressEvent.getUrl().equals(course.getResourcePackageUrl())) {
            // Example: 512 of 2,048 bytes gives 25. Multiplying by 100f first keeps the quotient
            // from truncating to zero, as integer division would.
            int percent = (int) (progressEvent.getCurrentBytes() * 100f / progressEvent.getTotalBytes());
            updateDownloadProgress(progressEvent.getTotalBytes(), progressEvent.getCurrentBytes(), percent);
        }
    }

    @Subscribe
    public void onFileDownloadError(DownloadErrorEvent errorEvent) {
        Logger.debug("onFileDownloadError");
        if (errorEvent.getUrl().equals(course.getResourcePackageUrl())) {
            // On failure the progress panel is hidden and the start label is reset, so start can
            // be pressed again.
            downloadProgressLayout.setVisibility(View.GONE);
            startButton.setText(getString(R.string.start_training));
            ToastUtils.showToast(getActivity().getString(R.string.check_network));
        }
    }
}
