/*
 * Draws a circular countdown that follows a MillisecondsTimer as a TimerNotifier.Listener.
 * bindCountDown attaches it and wires the stored click listeners; unbindCountDown detaches it.
 * Millisecond ticks become whole-second CountDownListener.onTick calls, progress goes to the bar
 * as 0 to 100, and the elapsed time goes to ExerciseStatistics. The finish callback waits one
 * second and is dropped if the time changed meanwhile and is still running.
 */
package com.calnozo.fit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnozo.fit.engine.manager.ExerciseStatistics;
import com.calnozo.fit.engine.timer.MillisecondsTimer;
import com.calnozo.fit.engine.timer.TimerNotifier;
import com.calnozo.fit.entity.listener.OnNoDoubleClickListener;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import java.util.concurrent.TimeUnit;

/**
 * 练习组件：定时器widget
 */
public class TimeCountDownView extends RelativeLayout implements TimerNotifier.Listener {

    /**
     * onTick gets seconds, onPrepare runs when the timer starts, and onFinish runs after the
     * delayed check in onFinish below.
     */
    public interface CountDownListener {
        void onTick(long duration, long remainDuration);

        void onPrepare();

        void onFinish();
    }

    private CircleProgressBar progressBar;
    private TextView titleText;
    private TextView addTimeView;
    private TextView skipView;

    //倒计时过程中的回调
    private CountDownListener countDownListener;
    //点击回调
    private OnClickListener clickListener;
    //非快速点击回调
    private OnNoDoubleClickListener noDoubleClickListener;

    //倒计时控制类
    private MillisecondsTimer countDownTimer;
    //收到时间变更回调后置为true
    private boolean tickRunning = false;

    public TimeCountDownView(Context context) {
        this(context, null);
    }

    public TimeCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        afterInit();
    }

    public void setTimeCountDownCallback(CountDownListener callback) {
        this.countDownListener = callback;
    }

    /**
     * 点击事件
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The listener is not set on this view itself. It is stored and attached to the add-time
        // view and progress bar in bindCountDown, so it must be set before binding.
        this.clickListener = listener;
    }

    /**
     * 快速点击事件
     */
    public void setOnNoDoubleClickListener(OnNoDoubleClickListener listener) {
        // Attached only to the skip view, and only when bindCountDown runs.
        this.noDoubleClickListener = listener;
    }

    public void setTitleContent(int resId) {
        titleText.setText(resId);
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.time_count_down_view_layout, this);
        progressBar = view.findViewById(R.id.pb_time_count_down);
        progressBar.setProgress(0);
        titleText = view.findViewById(R.id.tv_time_count_down_title);
        addTimeView = view.findViewById(R.id.tv_add_time);
        skipView = view.findViewById(R.id.tv_time_count_down_skip);
    }

    private void afterInit() {
    }

    /**
     * 组装计数器
     *
     * @param countDownTimer 计数器
     */
    public void bindCountDown(MillisecondsTimer countDownTimer) {
        // Each call adds this view as a listener on the given timer and re-attaches the click
        // listeners that are stored at that moment.
        this.countDownTimer = countDownTimer;
        //重置状态
        tickRunning = false;
        this.countDownTimer.addListener(this);
        //跳过点击
        skipView.setOnClickListener(noDoubleClickListener);
        addTimeView.setOnClickListener(clickListener);
        progressBar.setOnClickListener(clickListener);
    }

    public void setAddTimeVisible(boolean visible) {
        // INVISIBLE keeps the view's space, so the layout does not shift when the control hides.
        addTimeView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void pauseTimer() {
        if (countDownTimer != null) {
            countDownTimer.pause();
        }
    }

    public void resumeTimer() {
        if (countDownTimer != null) {
            countDownTimer.resume();
        }
    }

    public void addTime(long duration) {
        if (countDownTimer != null) {
            countDownTimer.addTime(duration);
        }
    }

    @Override
    public void onStart() {
        if (countDownListener != null) {
            countDownListener.onPrepare();
        }
    }

    /**
     * 定时器数据更新
     */
    @Override
    public void onTick(long duration, long remainDuration, float progress, TimeUnit timeUnit) {
        //秒更新回调一次统一处理
        if (remainDuration % 1000 == 0) {
            if (countDownListener != null) {
                countDownListener.onTick(duration / 1000, remainDuration / 1000);
            }
            progressBar.setProgressText(String.valueOf(remainDuration / 1000));
        }
        // Statistics are updated on every tick, not only on whole seconds.
        ExerciseStatistics.updateElapsedTime(countDownTimer.getElapsedTime());
        ExerciseStatistics.syncElapsedTime(countDownTimer.getElapsedTime());
        // Progress from 0 to 1 becomes a truncated percent, e.g. 0.375 gives 37.
        progressBar.setProgress((int) (progress * 100));
    }

    /**
     * 定时器结束回调
     */
    @Override
    public void onFinish() {
        // The bar shows full and 0, then waits 1000 ms. If onTimeChanged set the flag and time
        // remains, the finish is dropped and the flag cleared; otherwise the listener's onFinish
        // runs.
        progressBar.setProgress(100);
        progressBar.setProgressText(String.valueOf(0));
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!tickRunning || countDownTimer.getRemainingTime() <= 0) {
                    tickRunning = false;
                    if (countDownListener != null) {
                        countDownListener.onFinish();
                    }
                } else {
                    //没结束就继续倒
                    tickRunning = false;
                }
            }
        }, 1000);
    }

    /**
     * 计时时间变更回调
     */
    @Override
    public void onTimeChanged(long duration, long remainDuration, float progress, TimeUnit timeUnit) {
        // Marks that time changed, e.g. through addTime, so a finish already waiting can be
        // dropped.
        tickRunning = true;
        progressBar.setProgressText(String.valueOf(remainDuration / 1000));
        progressBar.setProgress((int) (progress * 100));
    }

    /**
     * 解绑计时器定时器持有的组件引用
     */
    public void unbindCountDown() {
        // Needs a timer bound by bindCountDown; the view keeps the reference after detaching.
        countDownTimer.removeListener(this);
    }

}
