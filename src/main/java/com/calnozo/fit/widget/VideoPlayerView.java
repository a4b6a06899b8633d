/*
 * Stacks a VideoView under a full-size ImageView. The image is shown on setVideo and stop, and
 * hidden once the MediaPlayer reports prepared. videoPath records whether a file was given, and
 * play starts playback only when one was.
 */
package com.calnozo.fit.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

/**
 * Loops a local video file. The preview image covers the video until playback has started.
 */
public class VideoPlayerView extends FrameLayout {

    private VideoView videoView;
    private ImageView previewView;
    private String videoPath;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        previewView = new ImageView(context);
        previewView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(videoView, params);
        // Added second, so the preview is drawn above the video. A copy of params gives each child
        // its own LayoutParams object.
        addView(previewView, new LayoutParams(params));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping is set here because the MediaPlayer is handed over only once preparation
                // has finished. Preparation is asynchronous, so the preview may stay up briefly
                // after play.
                mp.setLooping(true);
                previewView.setVisibility(GONE);
            }
        });
    }

    /**
     * A null path (video not downloaded yet) shows only the preview.
     */
    public void setVideo(String path, String previewUrl) {
        previewView.setVisibility(VISIBLE);
        // Glide ties the load to this view's context. A new load into previewView replaces any
        // earlier request for it.
        Glide.with(getContext()).load(previewUrl).into(previewView);
        videoPath = path;
        if (path != null) {
            videoView.setVideoPath(path);
        } else {
            // Stops any previously set clip, so it does not keep playing under the preview.
            videoView.stopPlayback();
        }
    }

    public void play() {
        if (videoPath != null) {
            // VideoView accepts start before preparation and begins playback once prepared.
            videoView.start();
        }
    }

    public void pause() {
        videoView.pause();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void stop() {
        videoView.stopPlayback();
        // The preview covers the view again once playback has stopped.
        previewView.setVisibility(VISIBLE);
    }
}
