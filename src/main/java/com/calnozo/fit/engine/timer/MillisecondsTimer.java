/*
 * A pausable count-down that posts a Runnable to the main looper every 100 ms and adds a fixed
 * step to the elapsed time on each run, so a late or paused post delays it in wall time rather
 * than skipping ticks. Its base class TimerNotifier hands each start, tick, finish and time change
 * to the listeners. start must come first; pause, resume and addTime act on the state it sets up.
 */
package com.calnozo.fit.engine.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * Count-down timer on the main thread. It ticks every 100 ms and counts the ticks rather than the
 * wall clock, so every whole second of remaining time is reported exactly (remain % 1000 == 0).
 */
public class MillisecondsTimer extends TimerNotifier {

    private static final long INTERVAL = 100;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mDuration;
    private long mElapsed;
    private boolean mRunning;
    private boolean mPaused;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Clamped so the last tick lands exactly on zero; a 250 ms duration gives elapsed
            // values of 100, 200, then 250.
            mElapsed = Math.min(mElapsed + INTERVAL, mDuration);
            notifyTick(mDuration, getRemainingTime(), getProgress());
            if (getRemainingTime() <= 0) {
                mRunning = false;
                notifyFinish();
            } else {
                mHandler.postDelayed(this, INTERVAL);
            }
        }
    };

    /**
     * @param duration count-down length in ms
     */
    public MillisecondsTimer(long duration) {
        mDuration = duration;
    }

    public void start() {
        // Drops any pending tick, so a restart never runs two tick chains at once.
        mHandler.removeCallbacks(mTick);
        mElapsed = 0;
        mPaused = false;
        mRunning = true;
        notifyStart();
        mHandler.postDelayed(mTick, INTERVAL);
    }

    public void pause() {
        mPaused = true;
        mHandler.removeCallbacks(mTick);
    }

    public void resume() {
        if (mPaused && mRunning) {
            mPaused = false;
            mHandler.postDelayed(mTick, INTERVAL);
        }
    }

    /**
     * Lengthens the count-down. A timer that had already finished counts on from where it stopped.
     */
    public void addTime(long ms) {
        mDuration += ms;
        notifyTimeChanged(mDuration, getRemainingTime(), getProgress());
        // Restarts only a timer that had run down to zero, since mElapsed > 0 excludes one never
        // ticked. A paused timer only gets mRunning back and waits for resume to post.
        if (!mRunning && mElapsed > 0 && getRemainingTime() > 0) {
            mRunning = true;
            if (!mPaused) {
                mHandler.postDelayed(mTick, INTERVAL);
            }
        }
    }

    public long getElapsedTime() {
        return mElapsed;
    }

    public long getRemainingTime() {
        return mDuration - mElapsed;
    }

    private float getProgress() {
        return mDuration <= 0 ? 1f : (float) mElapsed / mDuration;
    }
}
