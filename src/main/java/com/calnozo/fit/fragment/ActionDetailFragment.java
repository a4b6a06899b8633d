/*
 * Shows one exercise's details: a video player, its name, an HTML introduction and, in the first
 * layout style, its place in the sequence. Creating the view starts a download of the action's
 * video into the cache directory under the action's id. Completion arrives later as a
 * DownloadCompleteEvent, which stores the local path when its URL matches. The hosting code drives
 * playback through playVideo, playCurrentVideo, pauseVideo and stopVideo, which all need the view
 * to have been created.
 */
package com.calnozo.fit.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnozo.fit.SportApp;
import com.calnozo.fit.engine.StatisticsTracker;
import com.calnozo.fit.engine.html.TitleTagHandler;
import com.calnozo.fit.engine.cache.VideoCacheManager;
import com.calnozo.fit.entity.c.DownloadCompleteEvent;
import com.calnozo.fit.entity.constants.StatisticOperateCode;
import com.calnozo.fit.entity.model.Action;
import com.calnozo.fit.utils.IntentUtils;
import com.calnozo.fit.utils.Logger;
import com.calnozo.fit.widget.VideoPlayerView;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @desc 动作细节Fragment
 */
public class ActionDetailFragment extends Fragment {
    private int styleType;
    private Action action;
    /**
     * Zero-based index of this action and the number of actions in the sequence.
     */
    private int position, total;

    private VideoPlayerView videoPlayer;
    private TextView indexFirstText;
    private TextView indexSecondText;
    private TextView nameText;
    private TextView introText;

    //缓存视频地址
    private String videoPath;

    /**
     * The values travel in the arguments bundle rather than in fields, so the fragment manager can
     * restore them when it recreates the fragment.
     */
    public static ActionDetailFragment newInstance(int styleType, Action action, int position, int total) {
        Bundle args = new Bundle();
        args.putInt("key_style", styleType);
        args.putParcelable("key_action", action);
        args.putInt("key_position", position);
        args.putInt("key_total", total);

        ActionDetailFragment fragment = new ActionDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        styleType = getArguments().getInt("key_style");
        action = getArguments().getParcelable("key_action");
        position = getArguments().getInt("key_position");
        total = getArguments().getInt("key_total");
        // Registered for the fragment's whole life rather than only while its view exists, so a
        // download that finishes while the view is gone still records the path.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // styleType indexes this two-entry array, so any value other than 0 or 1 throws
        // ArrayIndexOutOfBoundsException.
        int[] styles = {R.layout.layout_action_detail, R.layout.layout_action_detail_2,};
        View layoutView = inflater.inflate(styles[styleType], container, false);
        videoPlayer = layoutView.findViewById(R.id.video_player);
        indexFirstText = layoutView.findViewById(R.id.tv_action_index_1);
        indexSecondText = layoutView.findViewById(R.id.tv_action_index_2);
        nameText = layoutView.findViewById(R.id.tv_action_name);
        introText = layoutView.findViewById(R.id.tv_action_introduction);
        layoutView.findViewById(R.id.iv_video).setOnClickListener(videoClickListener);
        // 下载视频
        VideoCacheManager.getInstance().download(action.getVideoUrl(), SportApp.getAppContext().getCacheDir() + "/" + action.getId());
        // Only the first layout style shows the index; position is zero-based, so position 2 of 10
        // displays "3" and "/10".
        if (styleType == 0) {
            indexFirstText.setText(String.valueOf(position + 1));
            indexSecondText.setText("/" + total);
        }
        nameText.setText(action.getLocalName());
        // The introduction is parsed as HTML, and the TitleTagHandler built with 16 and #656565
        // receives any tag that Html.fromHtml does not handle itself.
        introText.setText(Html.fromHtml(action.getIntroduction(), null, new TitleTagHandler(16, Color.parseColor("#656565"))));
        return layoutView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private View.OnClickListener videoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_video:
                    IntentUtils.openUrl(getActivity(), action.getYoutubeUrl());
                    // Each tap on the video image also reports CLICK_YOUTUBE with entrance "11"
                    // and the action's default name.
                    StatisticsTracker.getInstance().newEvent(StatisticOperateCode.CLICK_YOUTUBE)
                            .setEntrance("11")
                            .setName(action.getDefaultName())
                            .upload();
                    break;
            }
        }
    };

    public void playVideo(String path) {
        // Remembered so that playCurrentVideo can start the same video again; the preview URL is
        // passed along to the player.
        this.videoPath = path;
        videoPlayer.setVideo(path, action.getPreviewUrl());
        videoPlayer.play();
    }

    public void playCurrentVideo() {
        // videoPath stays null until playVideo runs or a matching download event arrives.
        playVideo(videoPath);
    }

    public void pauseVideo() {
        videoPlayer.pause();
    }

    public void stopVideo() {
        videoPlayer.stop();
    }

    @Subscribe
    public void onFileDownloadComplete(DownloadCompleteEvent event) {
        Logger.debug("onFileDownloadComplete");
        // The bus carries downloads started by other fragments as well, so only an event whose URL
        // equals this action's video URL is accepted.
        if (event.getUrl().equals(action.getVideoUrl())) {
            videoPath = event.getFilePath();
        }
    }
}
