/*
 * Wraps one MediaPlayer and runs its commands one after another on a background HandlerThread.
 * Each public control method only posts a message code; the handler makes the player call and
 * updates an integer state that suppresses repeated or out-of-order calls. Player callbacks go to
 * whichever ThanosVideoView is bound through setVideoView, and a reset or release unbinds it. Call
 * setVideoView before setSurface, since surfaces from any other view are ignored.
 */
package clean;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Surface;

import org.belrera.portraitv.ThanosVideoView;

public class MediaPlayerController implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener {


    private MediaPlayer mediaPlayer;
    private Handler handler;

    private ThanosVideoView videoView;
    private boolean released;
    /**
     * Handler-side state: 0 reset, 1 source set, 2 preparing, 3 prepared (set by onPrepared), 4
     * started, 5 paused, 6 stopped, 8 released.
     */
    private int state = 0;

    public MediaPlayerController() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnInfoListener(this);

        // all player calls run on a dedicated background thread
        HandlerThread thread = new HandlerThread("TMPL");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // State is assigned after each player call, so a call that throws leaves the state
                // unchanged and the exception is swallowed.
                try {
                    // Codes match the public methods: 8 data source, 6 prepare, 3 start, 4 pause,
                    // 7 stop, 1 reset, 2 release, 9 surface.
                    switch (msg.what) {
                        case 8:
                            mediaPlayer.setDataSource((String) msg.obj);
                            state = 1;
                            break;
                        case 6:
                            // A repeated prepare is skipped only while state is still 2; once
                            // onPrepared moves it to 3, another prepare message calls prepareAsync
                            // again.
                            if (state != 2) {
                                mediaPlayer.prepareAsync();
                                state = 2;
                            }
                            break;
                        case 3:
                            if (state != 4) {
                                mediaPlayer.start();
                                state = 4;
                            }
                            break;
                        case 4:
                            // Pausing acts only from the started state, so a pause sent before
                            // start, or twice in a row, does nothing.
                            if (state == 4) {
                                mediaPlayer.pause();
                                state = 5;
                            }
                            break;
                        case 7:
                            if (state != 6) {
                                mediaPlayer.stop();
                                state = 6;
                            }
                            break;
                        case 1:
                            if (state != 0) {
                                if (videoView != null) {
                                    // The bound view is told before the reset and then unbound, so
                                    // a later setVideoView call will not send it
                                    // onDetachedFromPlayer.
                                    videoView.onPlayerReset();
                                }
                                mediaPlayer.reset();
                                state = 0;
                                videoView = null;
                            }
                            break;
                        case 2:
                            if (state != 8) {
                                released = true;
                                mediaPlayer.release();
                                state = 8;
                            }
                            break;
                        case 9:
                            mediaPlayer.setSurface((Surface) msg.obj);
                            break;
                    }

                } catch (Exception e) {

                }
            }
        };
    }

    public void setVideoView(ThanosVideoView videoView) {
        // The previous view is notified only when a different view replaces it; rebinding the same
        // view does nothing, and passing null detaches the old one.
        if (this.videoView != null) {
            if (this.videoView != videoView) {
                this.videoView.onDetachedFromPlayer();
            }
        }
        this.videoView = videoView;
    }

    public void resetPlayer() {
        handler.sendEmptyMessage(1);
    }

    public void release() {
        handler.sendEmptyMessage(2);
        // Unbinding at once, before the queued release runs, keeps callbacks that arrive meanwhile
        // from reaching the view.
        videoView = null;
    }

    public void start() {
        handler.sendEmptyMessage(3);
    }

    public boolean isPlaying() {
        // After the release message has run the player is not queried; before that the call goes
        // straight to the MediaPlayer on the caller's thread, not through the handler.
        if (!released) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    public void pause() {
        handler.sendEmptyMessage(4);
    }

    public void prepare() {
        handler.sendEmptyMessage(6);
    }

    public void stop() {
        handler.sendEmptyMessage(7);
    }

    public void setDataSource(ThanosVideoView videoView, String source) {
        handler.sendMessage(handler.obtainMessage(8, source));
    }

    public void setSurface(ThanosVideoView videoView, Surface surface) {
        if (videoView != this.videoView) {
            return;
        }
        handler.sendMessage(handler.obtainMessage(9, surface));
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (videoView != null) {
            videoView.onCompletion(mediaPlayer);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The prepared state is the only one set from a player callback rather than from the
        // handler.
        state = 3;
        if (videoView != null) {
            videoView.onPrepared(mediaPlayer);
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (videoView != null) {
            return videoView.onError(mediaPlayer, what, extra);
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        if (videoView != null) {
            videoView.onBufferingUpdate(mediaPlayer, percent);
        }

    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        if (videoView != null) {
            return videoView.onInfo(mediaPlayer, what, extra);
        }
        return false;
    }
}
