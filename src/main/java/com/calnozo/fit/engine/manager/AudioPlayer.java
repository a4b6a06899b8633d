/*
 * Singleton that plays the bundled raw ding sound on demand through MediaPlayer. The constructor
 * builds the resource URI once. prepare() creates a player, registers this object for every
 * callback and starts asynchronous preparation, and play() rewinds and starts it. prepare() has to
 * run before play(), which does nothing while the player is null; the callbacks themselves are
 * empty.
 */
package com.calnozo.fit.engine.manager;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.calnozo.fit.SportApp;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

public class AudioPlayer implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnSeekCompleteListener {

    /**
     * Holder idiom: INSTANCE is built on the first getInstance() call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final AudioPlayer INSTANCE = new AudioPlayer();
    }

    public static AudioPlayer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private AudioPlayer() {
        initDefaultUri();
    }

    /**
     * Public and static, so it can be set before the singleton exists; initDefaultUri only fills
     * it while it is still null.
     */
    public static Uri defaultUri = null;

    private MediaPlayer player;

    /**
     * Each call creates a fresh MediaPlayer and replaces the field.
     */
    public void prepare() {
        player = new MediaPlayer();
        player.reset();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(this);
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnSeekCompleteListener(this);

        try {
            player.setDataSource(SportApp.getAppContext(), defaultUri);
            // prepareAsync returns at once; if setDataSource throws, the trace is printed and the
            // player stays unprepared.
            player.prepareAsync();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDefaultUri() {
        if (defaultUri == null) {
            defaultUri = Uri.parse("android.resource://"
                    + SportApp.getAppContext().getPackageName() + "/" + R.raw.ding);
        }
    }

    public void play() {
        if (player != null) {
            // Rewinding first lets the same short sound replay from the start on every call.
            player.seekTo(0);
            player.start();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    /**
     * Returning false means MediaPlayer will also call onCompletion after an error.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    }
}
