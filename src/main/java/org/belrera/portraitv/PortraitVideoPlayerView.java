package org.belrera.portraitv;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import clean.MediaPlayerController;
import clean.ScreenAnalytics;

import org.belrera.ui.R;

/**
 * One portrait video: its cover until it plays, then the video.
 */
public class PortraitVideoPlayerView extends FrameLayout {
    private ThanosVideoView videoView;
    private ImageView coverView;
    private View playIcon;
    private MediaPlayerController mediaPlayer;
    private String url;
    private Runnable playListener;

    public PortraitVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.thanos_portrait_player_view, this);
        videoView = findViewById(R.id.thanos_portrait_video_view);
        coverView = findViewById(R.id.thanos_portrait_cover);
        playIcon = findViewById(R.id.thanos_portrait_play);
    }

    public void setCover(String coverUrl) {
        coverView.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(coverUrl)) {
            Glide.with(getContext()).load(coverUrl).into(coverView);
        }
    }

    public void setPlayListener(Runnable playListener) {
        this.playListener = playListener;
    }

    public void setMediaPlayer(MediaPlayerController mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ThanosVideoView getVideoView() {
        return videoView;
    }

    /** Plays the set url; source tells how playback came (e.g. detail_page_slide). */
    public void startPlay(String source) {
        if (mediaPlayer == null || TextUtils.isEmpty(url)) {
            return;
        }
        coverView.setVisibility(View.GONE);
        playIcon.setVisibility(View.GONE);
        videoView.play(mediaPlayer, url, playListener);
        ScreenAnalytics.logEvent("portrait_video_play", source);
    }
}
