/*
 * Keeps an ordered list of timer listeners and passes each event to all of them, always giving
 * times in milliseconds. The notify methods are package-private, so only timer classes in this
 * package, such as MillisecondsTimer, raise events.
 */
package com.calnozo.fit.engine.timer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the listeners of a timer and tells them about its events.
 */
public class TimerNotifier {

    /**
     * duration is the total and remainDuration the time left, both in unit; progress is the
     * elapsed share, 0 to 1.
     */
    public interface Listener {
        void onStart();

        void onTick(long duration, long remainDuration, float progress, TimeUnit unit);

        void onFinish();

        void onTimeChanged(long duration, long remainDuration, float progress, TimeUnit unit);
    }

    private final List<Listener> mListeners = new ArrayList<>();

    public void addListener(Listener listener) {
        // A listener equal to one already present is not added again, so it gets each event once.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    void notifyStart() {
        // Iterating a copy lets a listener add or remove listeners, itself included, inside its
        // callback without breaking the loop.
        for (Listener listener : new ArrayList<>(mListeners)) {
            listener.onStart();
        }
    }

    void notifyTick(long duration, long remainDuration, float progress) {
        for (Listener listener : new ArrayList<>(mListeners)) {
            listener.onTick(duration, remainDuration, progress, TimeUnit.MILLISECONDS);
        }
    }

    void notifyFinish() {
        for (Listener listener : new ArrayList<>(mListeners)) {
            listener.onFinish();
        }
    }

    void notifyTimeChanged(long duration, long remainDuration, float progress) {
        for (Listener listener : new ArrayList<>(mListeners)) {
            listener.onTimeChanged(duration, remainDuration, progress, TimeUnit.MILLISECONDS);
        }
    }
}
