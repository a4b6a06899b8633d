/*
 * Shows the rest screen between exercises. showRest takes a RestData and fills in the action
 * index, the next action's name and its time or reps text. It plays that action's video, binds the
 * data's MillisecondsTimer to the embedded TimeCountDownView, and shows an ad if AdManager holds
 * one for request code 4097. The countdown view calls back onPrepare, onTick and onFinish. Both
 * finishing and skipping go through endRest, which tells the RestCallback, unbinds the timer and
 * stops the video. A volume listener kept in VolumeManager updates the mute icon until release
 * removes it, and pause and resume are paired through the paused flag.
 */
package com.calnozo.fit.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.calnozo.fit.activity.ActionDetailActivity;
import com.calnozo.fit.engine.ad.AdManager;
import com.calnozo.fit.engine.StatisticsTracker;
import com.calnozo.fit.engine.workout.VolumeManager;
import com.calnozo.fit.engine.tts.TtsManager;
import com.calnozo.fit.entity.c.AdClickEvent;
import com.calnozo.fit.entity.c.AdCloseEvent;
import com.calnozo.fit.entity.constants.StatisticOperateCode;
import com.calnozo.fit.entity.listener.OnNoDoubleClickListener;
import com.calnozo.fit.entity.model.Action;
import com.calnozo.fit.entity.model.uimodel.RestData;
import com.calnozo.fit.utils.LocaleContext;
import com.calnozo.fit.widget.ad.CommonAdView;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 训练组件：显示休息状态widget
 */

public class RestView extends RelativeLayout implements View.OnClickListener, TimeCountDownView.CountDownListener {

    /**
     * Called from endRest, both when the countdown runs out and when the user skips.
     */
    public interface RestCallback {
        void onRestFinished();
    }

    private VideoPlayerView videoPlayer;

    private TextView actionIndexText;
    private TextView actionCountText;
    private TextView actionFlagText;
    private TextView actionNameText;
    private TextView actionTimeText;

    private TimeCountDownView countDownView;
    private CommonAdView adView;

    private ImageView closeButton;
    private ImageView volumeButton;

    //数据类
    private RestData restData;
    /**
     * Checked by pausePlayback, resumePlayback and resume to decide whether the timer may run. It
     * starts true and is set true again by initViews, showRest and enableControls.
     */
    private boolean isReady = true;
    /**
     * Last elapsed value, in whole seconds, for which onTick already ran speakTimeUp; it keeps the
     * check to once per second.
     */
    private long lastSecond;
    /**
     * Seconds elapsed as of the latest onTick; onSkipClick reports it as the number of seconds
     * before the skip.
     */
    private long elapsedSeconds;
    private boolean paused = false;
    /**
     * Reset to 0 by each showRest; the add-time control is visible only while this is below 1.
     */
    private int addTimeCount = 0;

    /**
     * Taken from RestData in setupTimer, so it belongs to the rest currently shown.
     */
    private RestCallback timerCallback;
    /**
     * The one volume listener this view keeps in VolumeManager; release removes it.
     */
    private VolumeManager.VolumeListener volumeListener;

    public RestView(Context context) {
        this(context, null);
    }

    public RestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initViews();
        // Registering here means a listener exists from construction on; showRest swaps it and
        // release removes it.
        registerVolumeListener();
    }

    private void initViews() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.rest_view_layout, this);
        countDownView = v.findViewById(R.id.time_count_down_view);
        // TimeCountDownView only stores these listeners. They reach its add-time, progress and
        // skip views when bindCountDown runs in setupTimer, so clicks do nothing before the first
        // showRest.
        countDownView.setOnClickListener(this);
        countDownView.setOnNoDoubleClickListener(skipListener);
        countDownView.setTimeCountDownCallback(this);
        videoPlayer = v.findViewById(R.id.video_player);
        volumeButton = v.findViewById(R.id.iv_volume_control);
        isReady = true;
        closeButton = v.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        findViewById(R.id.rl_bottom_view).setOnClickListener(this);
        actionFlagText = v.findViewById(R.id.tv_action_flag);
        actionNameText = v.findViewById(R.id.tv_action_name);
        actionTimeText = v.findViewById(R.id.tv_action_time);
        actionIndexText = v.findViewById(R.id.tv_action_index_1);
        actionCountText = v.findViewById(R.id.tv_action_index_2);
        adView = v.findViewById(R.id.ad_view);
        volumeButton.setOnClickListener(this);
    }

    private void registerVolumeListener() {
        volumeListener = new VolumeManager.VolumeListener() {
            @Override
            public void onVolumeChanged(int volume) {
                // A volume of 0 is shown as muted.
                updateVolumeIcon(volume == 0);
            }
        };
        // The anonymous listener is kept in volumeListener so the same instance can be removed
        // later.
        VolumeManager.getInstance().addVolumeListener(volumeListener);
    }

    /**
     * 可见时显示广告
     */
    public void setAdModuleInfoBean(AdModuleInfoBean adModuleInfoBean) {
        // The passed bean is not read; showAd pulls the bean for request code 4097 from AdManager
        // itself, and only while this view is visible.
        if (getVisibility() == VISIBLE) {
            showAd();
        }
    }

    /**
     * A null RestData is ignored and leaves the previous rest on screen. Steps run in order: the
     * timer is bound before the video starts, and the ad comes after the texts.
     */
    public void showRest(RestData restData) {
        if (restData == null) {
            return;
        }
        this.restData = restData;
        isReady = true;
        addTimeCount = 0;

        updateIndex(restData);
        setupTimer(restData);
        updateVideo(restData);
        // The icon is set from the current global state, because the listener only reports later
        // changes.
        updateVolumeIcon(VolumeManager.isMuted());
        updateActionText(restData);
        updateAddTimeVisibility();
        showAd();

        // The listener of the previous rest is replaced, not joined by another one.
        VolumeManager.getInstance().removeVolumeListener(volumeListener);
        registerVolumeListener();

        // getCourse() must not be null here, or this throws after the screen is already filled in.
        StatisticsTracker.getInstance().newEvent(StatisticOperateCode.SHOW_REST)
                .setName(restData.getCourse().getDefaultName()).upload();
    }

    /**
     * With an ad the timer sits at its layout position; without one it is shifted by the
     * train_rest_timer_translation_y_without_ad dimension.
     */
    private void adjustTimerPosition(boolean hasAd) {
        if (hasAd) {
            countDownView.setTranslationY(0);
        } else {
            countDownView.setTranslationY(getResources().getDimensionPixelSize(R.dimen.train_rest_timer_translation_y_without_ad));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribing only while attached means the ad events below reach this view only when it
        // is in a window; detaching unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdClick(AdClickEvent event) {
        // Events with other request codes are ignored. Both a click on the ad and its close move
        // the timer to the no-ad position.
        if (event.getRequestCode() == 4097) {
            adjustTimerPosition(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdClose(AdCloseEvent event) {
        if (event.getRequestCode() == 4097) {
            adjustTimerPosition(false);
        }
    }

    public void enableControls() {
        isReady = true;
    }

    public void resume() {
        // Acts only after pause(), so repeated resume calls do nothing. updateVideo sets the video
        // again and plays it.
        if (paused) {
            paused = false;
            adView.setAutoRefreshEnabled(true);
            if (restData != null) {
                updateVideo(restData);
                // The timer state is applied again 300 ms later through setTimerRunning(isReady),
                // on top of the immediate resumeTimer or pauseTimer call below.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setTimerRunning(isReady);
                    }
                }, 300);
                if (isReady) {
                    countDownView.resumeTimer();
                } else {
                    countDownView.pauseTimer();
                }
            }
        }
    }

    /**
     * Stops the timer and ad refresh, but not the video; resume reloads and replays the video
     * instead of continuing it.
     */
    public void pause() {
        paused = true;
        setTimerRunning(false);
        adView.setAutoRefreshEnabled(false);
    }

    /**
     * Closes the ad and detaches the volume listener. The timer binding is released by endRest,
     * not here.
     */
    public void release() {
        adView.closeAd();
        VolumeManager.getInstance().removeVolumeListener(volumeListener);
    }

    private void updateIndex(RestData restData) {
        // The index is zero-based, so index 2 in a list of 10 shows "3" and "/10".
        actionIndexText.setText(String.valueOf(restData.getCurrentActionIndex() + 1));
        actionCountText.setText("/" + restData.getTotalActionCount());
    }

    private void setupTimer(RestData restData) {
        this.timerCallback = restData.getCallback();
        countDownView.setOnClickListener(this);

        // bindCountDown adds the countdown view as a listener on the RestData's timer and wires
        // the click listeners set in initViews.
        countDownView.bindCountDown(restData.getMillisecondsTimer());
        countDownView.setTitleContent(R.string.rest_take_reset);

    }

    private void updateVideo(RestData restData) {
        String videoPath = getVideoPath(restData);
        videoPlayer.setVisibility(VISIBLE);
        String previewUrl = getPreviewUrl(restData);
        videoPlayer.setVideo(videoPath, previewUrl);
        videoPlayer.play();
    }

    private void updateAddTimeVisibility() {
        // Before any added time the count is 0 and the control shows; after one added time it is 1
        // and the control becomes invisible.
        countDownView.setAddTimeVisible(addTimeCount < 1);
    }

    /**
     * Gives null when there is no RestData or no current action; the player then gets a null path.
     */
    private String getVideoPath(RestData restData) {
        String result = null;
        if (restData != null) {
            Action action = restData.getCurrentAction();
            if (action != null) {
                result = action.getActionVideoFilePath();
            }
        }
        return result;
    }

    /**
     * Starts from "" so a missing RestData or action yields an empty preview URL; otherwise it is
     * whatever the action returns.
     */
    private String getPreviewUrl(RestData restData) {
        String result = "";
        if (restData == null) {
            return result;
        }
        Action action = restData.getCurrentAction();
        if (action != null) {
            result = action.getPreviewUrl();
        }
        return result;
    }

    private void updateActionText(RestData restData) {
        Action action = restData.getCurrentAction();
        if (action != null) {
            actionFlagText.setText(restData.isFirstAction() ? R.string.rest_first : R.string.rest_next);
            // Type 0 is shown as a time with a double-quote mark, so a total of 30 shows 30"; any
            // other type shows the formatted reps string.
            boolean countByTime = action.getActionType() == 0;
            String timeText;
            if (countByTime) {
                timeText = action.getTotalTimeInt() + "\"";
            } else {
                timeText = getContext().getString(R.string.tts_rest_show_second_reps, action.getReps());
            }
            actionTimeText.setText(timeText);
            actionNameText.setText(action.getLocalName());
        }
    }

    private void updateVolumeIcon(boolean isMuted) {
        volumeButton.setImageResource(isMuted ? R.drawable.volume_close : R.drawable.volume_open);
    }

    /**
     * The cached bean is cleared once bound, so the same ad is not bound twice. A new load for
     * 4097 is then started for the next rest. If nothing is cached, nothing changes and the timer
     * keeps its current translation.
     */
    private void showAd() {
        AdModuleInfoBean adBean = AdManager.getInstance().getAdBean(4097);
        if (adBean != null) {
            AdManager.getInstance().clearAdBean(4097);
            adjustTimerPosition(true);
            adView.bindAd(adBean, 4097);
            if (!paused) {
                // Auto refresh stays off while paused; resume turns it back on.
                adView.setAutoRefreshEnabled(true);
            }
            AdManager.getInstance().loadAd(getContext(), 4097);
        }
    }

    /**
     * Hiding closes the ad, hides its view and moves the timer to the no-ad position. Showing only
     * re-enables refresh when not paused and does not bind a new ad; showRest or
     * setAdModuleInfoBean does that.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            if (!paused) {
                adView.setAutoRefreshEnabled(true);
            }
        } else {
            adView.closeAd();
            adView.setVisibility(GONE);
            adjustTimerPosition(false);
        }
        super.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_add_time:
                onAddTimeClick();
                break;
            case R.id.iv_volume_control:
                // The new state is the opposite of the current global one. The icon is updated
                // directly, then the state is set and saved in VolumeManager.
                boolean isMuted = !VolumeManager.isMuted();
                updateVolumeIcon(isMuted);
                VolumeManager.setMuted(isMuted);
                VolumeManager.saveMuted(isMuted);
                // 统计
                StatisticsTracker.getInstance().newEvent(isMuted ? StatisticOperateCode.MUTE_CLICK :
                        StatisticOperateCode.UNMUTE_CLICK).setEntrance("12").upload();
                break;
            case R.id.iv_close:
                onCloseClick();
                break;
            case R.id.rl_bottom_view: {
                if (restData != null) {
                    // The context must be an Activity for this cast; the detail screen opens with
                    // the course, the action list and the current index.
                    ActionDetailActivity.start((Activity) getContext(),
                            2, restData.getCourse(), restData.getActionList(),
                            restData.getCurrentActionIndex());
                }
                StatisticsTracker.getInstance().newEvent(StatisticOperateCode.DETAIL_CLICK).setEntrance("5").upload();
            }
            break;
            default: {
            }
        }
    }

    /**
     * The rest is ended before the statistic, so the RestCallback fires even if restData is null.
     * The first action counts as a skipped prepare and later ones as a skipped rest.
     */
    private void onSkipClick() {
        endRest();
        if (restData != null) {
            StatisticOperateCode operate;
            if (restData.isFirstAction()) {
                operate = StatisticOperateCode.CLICK_SKIP_PREPARE;
            } else {
                operate = StatisticOperateCode.CLICK_SKIP_REST;
            }
            StatisticsTracker.getInstance().newEvent(operate)
                    //跳过的秒数埋点
                    .setName(String.valueOf(elapsedSeconds)).upload();
        }
    }

    /**
     * 关闭点击
     */
    private void onCloseClick() {
        // Closing is handed to the listener in RestData; without one, the click does nothing.
        if (restData != null && restData.getOnCloseListener() != null) {
            restData.getOnCloseListener().onClose();
        }
    }

    private void onAddTimeClick() {
        // Starting from 0, a click adds 16 s (16 * 1000 ms), sets the count to 1 and hides the
        // control through updateAddTimeVisibility.
        if (addTimeCount <= 1) {
            addTimeCount++;
            countDownView.addTime(16 * 1000l);
            updateAddTimeVisibility();
            StatisticsTracker.getInstance().newEvent(StatisticOperateCode.REST_ADD_TIME)
                    .setName(restData.getCourse().getDefaultName())
                    .setPosition(String.valueOf(restData.getCurrentActionIndex() + 1)).upload();
        }
    }

    /**
     * Unlike pause, this also pauses the video and leaves the paused flag and ad refresh
     * untouched; it does nothing unless isReady.
     */
    public void pausePlayback() {
        if (isReady) {
            setTimerRunning(false);
            setVideoPlaying(false);
        }
    }

    public void resumePlayback() {
        if (isReady) {
            setTimerRunning(true);
            setVideoPlaying(true);
        }
    }

    private void setVideoPlaying(boolean playing) {
        if (playing) {
            videoPlayer.play();
        } else {
            videoPlayer.pause();
        }
    }

    private void setTimerRunning(boolean running) {
        if (running) {
            startTimer();
        } else {
            stopTimer();
        }
    }

    private void startTimer() {
        countDownView.resumeTimer();
    }

    private void stopTimer() {
        countDownView.pauseTimer();
    }

    /**
     * Runs when the timer starts, through TimeCountDownView.onStart. It speaks the prepare time
     * once with the current locale's string and once with the English one. restData and its
     * current action must not be null.
     */
    @Override
    public void onPrepare() {
        String localTtsText = getContext().getString(R.string.tts_rest_tip, restData.getCurrentAction().getPrepareTime());
        String englishTtsText = LocaleContext.getEnglishContext().getString(R.string.tts_rest_tip, restData.getCurrentAction().getPrepareTime());
        TtsManager.getInstance().speakLocalized(localTtsText, englishTtsText);
    }

    @Override
    public void onTick(long duration, long remainDuration) {
        // Both values arrive in whole seconds, so a 30 s rest with 28 s left gives 2.
        elapsedSeconds = duration - remainDuration;
        if (lastSecond != elapsedSeconds) {
            //剩余1s是提示秒数
            speakTimeUp(remainDuration);
            lastSecond = elapsedSeconds;
        }
    }

    private void speakTimeUp(long remainDuration) {
        // remainDuration is in seconds, so the time-up line is spoken when one second is left.
        if (remainDuration == 1) {
            TtsManager.getInstance().speakResource(R.string.tts_rest_time_up);
        }

    }

    @Override
    public void onFinish() {
        endRest();
    }

    /**
     * 结束休息
     */
    public void endRest() {
        if (timerCallback != null) {
            timerCallback.onRestFinished();
        }
        //解绑计数器的引用
        countDownView.unbindCountDown();
        //释放播放器
        videoPlayer.stop();
    }

    /**
     * Only the skip view's id triggers a skip; other ids routed here are ignored.
     */
    private OnNoDoubleClickListener skipListener = new OnNoDoubleClickListener() {

        @Override
        public void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.tv_time_count_down_skip:
                    RestView.this.onSkipClick();
                    break;
                default:
                    break;
            }
        }
    };

}
