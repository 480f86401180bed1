package org.belrera.portraitv;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import clean.MediaPlayerController;

/**
 * The surface a portrait video plays on; the shared MediaPlayerController reports to the view it
 * plays for.
 */
public class ThanosVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private MediaPlayerController controller;
    private MediaPlayer player;
    private Surface surface;
    private Runnable onStarted;

    public ThanosVideoView(Context context) {
        this(context, null);
    }

    public ThanosVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /**
     * Plays url through the controller (reset by the feed when the last video left the screen);
     * onStarted runs once it plays.
     */
    public void play(MediaPlayerController controller, String url, Runnable onStarted) {
        this.controller = controller;
        this.onStarted = onStarted;
        controller.setVideoView(this);
        controller.setDataSource(this, url);
        if (surface != null) {
            controller.setSurface(this, surface);
        }
        controller.prepare();
    }

    /** Prepared and not playing: a pause the user can resume. */
    public boolean isPaused() {
        return player != null && !player.isPlaying();
    }

    public void onPlayerReset() {
        player = null;
    }

    public void onDetachedFromPlayer() {
        player = null;
        controller = null;
    }

    public void onPrepared(MediaPlayer mediaPlayer) {
        player = mediaPlayer;
        if (controller != null) {
            controller.start();
        }
        if (onStarted != null) {
            post(onStarted);
        }
    }

    public void onCompletion(MediaPlayer mediaPlayer) {
    }

    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        player = null;
        return true;
    }

    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
    }

    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (controller != null) {
            controller.setSurface(this, surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (surface != null) {
            surface.release();
        }
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
