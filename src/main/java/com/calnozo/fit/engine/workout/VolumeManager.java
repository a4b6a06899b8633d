/*
 * A process-wide singleton with two separate jobs. It keeps a static mute flag for voice prompts,
 * loaded from the "sp_user" preferences when the class initializes. It also feeds a listener list
 * from a broadcast receiver that reads the music stream volume on each system volume broadcast.
 */
package com.calnozo.fit.engine.workout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.calnozo.fit.SportApp;
import com.calnozo.fit.db.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Mute switch of the voice prompts, and a watch on the music volume: listeners get the new music
 * volume each time it changes (0 = silent).
 */
public class VolumeManager {

    private static final String ACTION_VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION";
    private static final String KEY_MUTED = "key_voice_muted";

    /**
     * Read once at class load; later preference writes reach it only through setMuted.
     */
    private static boolean sMuted = PreferenceStore.getInstance("sp_user").getBoolean(KEY_MUTED, false);

    private final List<VolumeListener> mListeners = new ArrayList<>();
    private BroadcastReceiver mReceiver;

    public interface VolumeListener {
        void onVolumeChanged(int volume);
    }

    public static VolumeManager getInstance() {
        return Holder.INSTANCE;
    }

    private VolumeManager() {
    }

    public static boolean isMuted() {
        return sMuted;
    }

    /**
     * Changes the flag in memory only, and saveMuted only stores it, so a change that must survive
     * a restart needs both calls.
     */
    public static void setMuted(boolean muted) {
        sMuted = muted;
    }

    public static void saveMuted(boolean muted) {
        PreferenceStore.getInstance("sp_user").putBoolean(KEY_MUTED, muted);
    }

    /**
     * The volume receiver is registered with the first listener.
     */
    public synchronized void addVolumeListener(VolumeListener listener) {
        mListeners.add(listener);
        // The receiver is created and registered on the application context once; removing
        // listeners later does not unregister it.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    // Sends the current music stream level rather than a value from the broadcast,
                    // so a broadcast about another stream also produces a call, with an unchanged
                    // number.
                    notifyVolume(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                }
            };
            SportApp.getAppContext().registerReceiver(mReceiver, new IntentFilter(ACTION_VOLUME_CHANGED));
        }
    }

    public synchronized void removeVolumeListener(VolumeListener listener) {
        mListeners.remove(listener);
    }

    private synchronized void notifyVolume(int volume) {
        for (VolumeListener listener : new ArrayList<>(mListeners)) {
            listener.onVolumeChanged(volume);
        }
    }

    private static class Holder {
        private static final VolumeManager INSTANCE = new VolumeManager();
    }
}
