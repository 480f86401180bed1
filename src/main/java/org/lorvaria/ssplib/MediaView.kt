/*
 * Plays an ad offer's video inside a FrameLayout and reports its impression, click, touch
 * coordinates and playback stages through AdOffer and ReportManager. Construction inflates the
 * layout and wires every button, touch, click and player listener; bind then sets the video path,
 * sizes the surface, may start playback, loads a cover frame and registers activity lifecycle
 * callbacks. A main-looper Handler runs a one-second progress tick that updates the time text and
 * seek bar, fires quartile reports and schedules a delayed impression. Boolean flags such as
 * startReported, playReported, the three progress flags and delayedImpressionSent gate these
 * reports.
 */
package org.lorvaria.ssplib

import android.app.Activity
import android.app.Application
import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView

import clean.AutoDisplayMode
import clean.ImpressionClickListener
import clean.PlayerController
import clean.SspAdClickHelper
import clean.AdOffer
import clean.ReportManager
import clean.SspPropReader
import clean.DebugFlag
import clean.AdDeviceInfo
import clean.DeviceUtils

import java.util.HashMap
import java.util.Locale

class MediaView internal constructor(
    context: Context, private val mAdOffer: AdOffer, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Stays false until the first onPrepared. That first prepare hides the cover, and any later
     * prepare pauses playback instead. startPlay hides the cover itself only once this is true,
     * because before then onPrepared does it.
     */
    private var hideCoverOnPlay = false

    /**
     * Inflating with this view as root attaches the layout and returns the root, so this holds the
     * MediaView itself. That is why the casts to ViewGroup below succeed.
     */
    private lateinit var mainView: View

    private var displayType = AutoDisplayMode.WIFI_AUTO_DISPLAY

    /**
     * Declared above init so the value set in initViews is not overwritten. Fields declared below
     * the init block get their initializers only after initViews has run.
     */
    private var impressionPending = false

    init {
        // Only wires listeners; nothing plays until bind gives the VideoView a path.
        initViews()
    }

    private fun initViews() {
        val mainLayout = LayoutInflater.from(context).inflate(R.layout.native_video_player_layout, this)
        mainView = mainLayout

        // When the immediate path is not taken, the impression is instead sent by the
        // TRACK_IMPRESS message, which the first progress tick schedules after playback starts.
        if (!shouldTrackImpressOnDisplay()) {
            //立即上报展示
            if (DebugFlag.DEBUG) {
                Log.d("MediaView", ": view渲染之后立即上报")
            }
            mAdOffer.reportImpression(mainView as ViewGroup, false)
            // adEventListener cannot be set yet during construction, so this call does nothing.
            // impressionPending lets setAdEventListener deliver the callback later.
            adEventListener?.onImpression()
            impressionPending = true
        }

        // muted starts true and is cleared only by the two play buttons. So the first tap that
        // starts playback also turns sound on, and later taps leave the volume as the icons last
        // set it.
        findViewById<ImageView>(R.id.center_play_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val videoPlayer = findViewById<VideoView>(R.id.video_view)
                if (!videoPlayer.isPlaying) {
                    if (muted) {
                        volumeOn()
                        muted = false
                    }
                    startPlay()
                } else {
                    pausePlay()
                }
            }
        })

        // Only starts playback and does nothing while the video plays. Its pause counterpart below
        // does the reverse.
        findViewById<ImageView>(R.id.controlbar_video_play_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val videoPlayer = findViewById<VideoView>(R.id.video_view)
                if (!videoPlayer.isPlaying) {
                    if (muted) {
                        volumeOn()
                        muted = false
                    }
                    startPlay()
                }
            }
        })

        findViewById<ImageView>(R.id.controlbar_video_pause_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val videoPlayer = findViewById<VideoView>(R.id.video_view)
                if (videoPlayer.isPlaying) {
                    pausePlay()
                }
            }
        })

        // The visible icon shows the current state, so tapping the sound-on icon mutes and tapping
        // the mute icon below unmutes. Neither touches the muted flag.
        findViewById<ImageView>(R.id.video_volume_voiced).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                volumeOff()

                videoListener?.onVolumeVoiced()
            }
        })

        findViewById<ImageView>(R.id.video_volume_mute).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                volumeOn()

                videoListener?.onVolumeMuted()
            }
        })


        // Returning false lets the gesture continue to the click listener below. An ACTION_UP
        // reaches this listener before performClick runs, so the up macros are stored before
        // dispatchClick reads the offer.
        findViewById<FrameLayout>(R.id.video_main).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (DebugFlag.DEBUG) {
                    Log.d("MediaView", ": onTouch")
                }
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        if (DebugFlag.DEBUG) {
                            Log.d(
                                "SspLibAA",
                                "MediaView -> ACTION_DOWN getRawX = ${event.rawX.toInt()}"
                            )
                            Log.d(
                                "SspLibAA", "MediaView -> ACTION_DOWN getRawY = ${event.rawY.toInt()}"
                            )
                        }
                        reportDownPosition(event)
                    }
                    MotionEvent.ACTION_UP -> {
                        if (DebugFlag.DEBUG) {
                            Log.d("SspLibAA", "MediaView -> ACTION_UP getRawX = ${event.rawX.toInt()}")
                            Log.d("SspLibAA", "MediaView -> ACTION_DOWN getRawY = ${event.rawY.toInt()}")
                        }
                        reportUpPosition(event)
                    }
                }
                return false
            }
        })

        // The click is always dispatched. The two listeners are told only when sendClickTracks
        // returns true.
        findViewById<FrameLayout>(R.id.video_main).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (DebugFlag.DEBUG) {
                    Log.d("MediaView", "setOnClickListener: ")
                }
                SspAdClickHelper.dispatchClick(context, mAdOffer)
                if (mAdOffer.sendClickTracks()) {
                    videoListener?.onVideoClick()
                    adEventListener?.onClick()
                }
            }
        })

        findViewById<VideoView>(R.id.video_view).setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(p0: MediaPlayer?) {
                if (DebugFlag.DEBUG) {
                    Log.d("MediaView", ": onCompletion")
                }
                onPlaybackEnded()
            }
        })

        // Every prepare mutes the player, so auto-started playback begins silent. Duration is in
        // milliseconds: 30000 shows "00:30" as the end time and becomes the seek bar max, matching
        // the millisecond progress values set by the tick.
        findViewById<VideoView>(R.id.video_view).setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(p0: MediaPlayer?) {
                mediaPlayer = p0
                volumeOff()
                setTimeText(findViewById(R.id.video_endTime), findViewById<VideoView>(R.id.video_view).duration)
                findViewById<SeekBar>(R.id.video_seekBar).max = findViewById<VideoView>(R.id.video_view).duration

                if (hideCoverOnPlay == true) {
                    this@MediaView.pausePlay()
                } else {
                    this@MediaView.hideCover()
                }

                if (DebugFlag.DEBUG) {
                    Log.d("MediaView", "setOnPreparedListener: ")
                }
                hideCoverOnPlay = true
            }
        })

        // An error ends playback the same way completion does, including the 100% report.
        // Returning true marks the error handled, so VideoView does not act on it itself.
        findViewById<VideoView>(R.id.video_view).setOnErrorListener(object : MediaPlayer.OnErrorListener {
            override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                if (DebugFlag.DEBUG) {
                    Log.d("MediaView", "video play error: ")
                }
                onPlaybackEnded()
                return true
            }
        })
    }

    /**
     * The safe calls turn a null event into the text "null" for each value rather than throwing.
     */
    private fun reportDownPosition(event: MotionEvent?) {
        mAdOffer.putDownMacros(
            event?.x.toString(), event?.y.toString(), event?.rawX.toString(), event?.rawY.toString()
        )
    }


    /**
     * Null until the first onPrepared, so volumeOn and volumeOff before that only swap the icons.
     */
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Set when playback completes or fails. After that, startPlay calls onResume instead of the
     * start report, and quartile and completion URLs are no longer tracked.
     */
    private var playReported = false
    /**
     * Ensures the progress0 report and reportResult("OK") go out once per view, on the first
     * start.
     */
    private var startReported = false
    private var muted = true

    var videoListener: PlayerController? = null
    private var adEventListener: ImpressionClickListener? = null
    private var delayedImpressionSent = false//时间不是 0 的，需要延迟上报展示,该字段用于只上报一次
    var activity: Activity? = null


    /**
     * If the impression was already reported during construction, the first non-null listener gets
     * onImpression right away, and only once. Passing null leaves the pending flag set.
     */
    fun setAdEventListener(listener: ImpressionClickListener?) {
        adEventListener = listener
        if (impressionPending && listener != null) {
            impressionPending = false
            listener.onImpression()
        }
    }

    /**
     * Runs on the main looper so the callbacks below can touch views. Returning false from the
     * callback also lets Handler.handleMessage run.
     */
    private val handler = Handler(Looper.getMainLooper(), Handler.Callback {
        when (it.what) {
            // Each tick reschedules itself one second later. pausePlay and onPlaybackEnded remove
            // pending ticks.
            TRACK_PROGRESS -> {
                //进度
                val videoPlayer = findViewById<VideoView>(R.id.video_view)
                val currentPosition = videoPlayer.currentPosition
                val currentTimeWidget: TextView = findViewById(R.id.video_currentTime)
                setTimeText(currentTimeWidget, currentPosition)
                // Position and duration are both in milliseconds. For example, 8000 of 30000 gives
                // about 0.267, which falls in the 25% window.
                val currentPercent = currentPosition.toDouble() / findViewById<VideoView>(R.id.video_view).duration
                val videoSeekBar = findViewById<SeekBar>(R.id.video_seekBar)
                videoSeekBar.progress = currentPosition.toInt()

                // Scheduled on the first tick only, since the flag is never reset. A configured
                // delay of 0 makes TRACK_IMPRESS run on the next loop pass.
                if (!delayedImpressionSent && shouldTrackImpressOnDisplay()) {
                    if (DebugFlag.DEBUG) {
                        Log.d("MediaView", ": 需要延迟${getCloudDelayImpressTrackTime()}之后上报展示")
                    }
                    delayedImpressionSent = true
                    it.target.sendEmptyMessageDelayed(
                        TRACK_IMPRESS, getCloudDelayImpressTrackTime()
                    )
                }

                // The else-if chain handles at most one quartile per tick, and each pending flag
                // is cleared even when playReported skips the URL report. The macro carries whole
                // seconds, so 8000 ms is sent as "8".
                if (currentPercent >= 0.25 && currentPercent < 0.5 && progress25Pending) {
                    videoListener?.onProgress25()
                    //播放结束后不再重复上报
                    if (!playReported) {
                        mAdOffer.putPlayMacros(
                            "${System.currentTimeMillis()}", DeviceUtils.getWifiIpAddress(),
                            "${(currentPosition / 1000)}"
                        )
                        ReportManager.trackVideoPlay(mAdOffer, mAdOffer.progress25Urls)
                    }
                    progress25Pending = false
                } else if (currentPercent >= 0.5 && currentPercent < 0.75 && progress50Pending) {
                    videoListener?.onProgress50()
                    //播放结束后不再重复上报
                    if (!playReported) {
                        mAdOffer.putPlayMacros(
                            "${System.currentTimeMillis()}", DeviceUtils.getWifiIpAddress(),
                            "${(currentPosition / 1000)}"
                        )
                        ReportManager.trackVideoPlay(mAdOffer, mAdOffer.progress50Urls)
                    }
                    progress50Pending = false
                } else if (currentPercent >= 0.75 && currentPercent < 1 && progress75Pending) {
                    videoListener?.onProgress75()
                    //播放结束后不再重复上报
                    if (!playReported) {
                        mAdOffer.putPlayMacros(
                            "${System.currentTimeMillis()}", DeviceUtils.getWifiIpAddress(),
                            "${(currentPosition / 1000)}"
                        )
                        ReportManager.trackVideoPlay(mAdOffer, mAdOffer.progress75Urls)
                    }
                    progress75Pending = false
                }
                if (DebugFlag.DEBUG) {
                    Log.d("MediaView", "currentPercent =: $currentPercent")
                }
                it.target.sendEmptyMessageDelayed(TRACK_PROGRESS, 1000L)
            }
            // Reports the impression and notifies the current listener directly, without going
            // through impressionPending.
            TRACK_IMPRESS -> {
                if (DebugFlag.DEBUG) {
                    Log.d("MediaView", "TRACK_IMPRESS: 开始播放之后，延迟一段时间了，现在上报展示")
                }
                mAdOffer.reportImpression(mainView as ViewGroup, false)
                adEventListener?.onImpression()
            }
        }
        false
    })

    private var progress25Pending = true
    private var progress50Pending = true
    private var progress75Pending = true

    /**
     * Milliseconds are truncated to whole seconds, so 59999 shows "00:59". Minutes are not capped,
     * so 3600000 shows "60:00".
     */
    private fun setTimeText(timeWidget: TextView, i: Int) {
        val totalTime = i / 1000
        val minute = totalTime / 60
        val second = totalTime % 60
        // %02d pads with zeros: 65000 ms shows "01:05".
        val timeStr = String.format(Locale.CHINA, "%02d:%02d", minute, second)
        timeWidget.setText(timeStr)
    }

    private fun hideCover() {
        // Hides the cover 200 ms later, through the view's own message queue.
        postDelayed({
            val cover = findViewById<ImageView>(R.id.image_view)
            cover.visibility = View.GONE
        }, 200L)
    }

    /**
     * Holds the current registration so a repeated bind, or the activity's destruction, can
     * unregister it.
     */
    private var lifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null

    private fun registerActivityCallbacks() {
        // activity must be set before bind, or nothing is registered. Callbacks act only on that
        // activity, and each bind call replaces the earlier registration.
        lifecycleCallbacks?.let { activity?.application?.unregisterActivityLifecycleCallbacks(it) }
        val callbacks = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityResumed(activity: Activity) {
                if (DebugFlag.DEBUG) {
                    Log.d("MediaView", "onActivityResumed: ")
                }
            }

            // Shows the cover again and pauses playback. Pausing also sends the stage2 report and
            // stops the progress tick.
            override fun onActivityStopped(activity: Activity) {
                if (activity !== this@MediaView.activity) return
                if (DebugFlag.DEBUG) {
                    Log.d("MediaView", "onActivityPaused: ")
                }
                val cover = findViewById<ImageView>(R.id.image_view)
                cover.visibility = View.VISIBLE

                if (findViewById<VideoView>(R.id.video_view).isPlaying) {
                    pausePlay()
                }
            }

            // Unregisters itself and clears the field only if the field still points to this
            // registration. The VideoView is paused without the stage2 report or listener
            // callbacks that pausePlay would send.
            override fun onActivityDestroyed(activity: Activity) {
                if (activity !== this@MediaView.activity) return
                activity.application.unregisterActivityLifecycleCallbacks(this)
                if (lifecycleCallbacks === this) lifecycleCallbacks = null
                if (findViewById<VideoView?>(R.id.video_view) != null) {
                    findViewById<VideoView>(R.id.video_view).pause()
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        }
        lifecycleCallbacks = callbacks
        activity?.application?.registerActivityLifecycleCallbacks(callbacks)
    }

    private fun reportUpPosition(event: MotionEvent?) {
        mAdOffer.putUpMacros(
            event?.x.toString(), event?.y.toString(), event?.rawX.toString(), event?.rawY.toString()
        )
    }

    /**
     * Full volume on both channels. It reaches the player only after onPrepared has stored it.
     */
    private fun volumeOn() {
        mediaPlayer?.setVolume(1.0f, 1.0f)
        findViewById<ImageView>(R.id.video_volume_voiced).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.video_volume_mute).visibility = View.GONE
    }

    private fun volumeOff() {
        mediaPlayer?.setVolume(0.0f, 0.0f)
        findViewById<ImageView>(R.id.video_volume_mute).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.video_volume_voiced).visibility = View.GONE
    }

    /**
     * Shared by completion and error. It shows the cover, sets the time text and seek bar to the
     * full duration, restores the play buttons and stops the tick. playReported is set last so the
     * 100% report above is sent only on the first end.
     */
    private fun onPlaybackEnded() {
        val cover = findViewById<ImageView>(R.id.image_view)
        cover.visibility = View.VISIBLE

        //播放结束后不再重复上报
        if (!playReported) {
            mAdOffer.putPlayMacros(
                "${System.currentTimeMillis()}", DeviceUtils.getWifiIpAddress(), "${(findViewById<VideoView>(R.id.video_view).duration / 1000)}"
            )
            ReportManager.trackVideoPlay(mAdOffer, mAdOffer.progress100Urls)
        }
        setTimeText(findViewById(R.id.video_currentTime), findViewById<VideoView>(R.id.video_view).duration)
        findViewById<SeekBar>(R.id.video_seekBar).progress = findViewById<VideoView>(R.id.video_view).duration
        val centerPlayButton = findViewById<ImageView>(R.id.center_play_button)
        centerPlayButton.alpha = 1f

        findViewById<ImageView>(R.id.controlbar_video_play_button).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.controlbar_video_pause_button).visibility = View.GONE

        videoListener?.onPlayEnd()
        handler.removeMessages(TRACK_PROGRESS)
        playReported = true
    }

    /**
     * The path must be set before checkDisplayType so that an automatic start has media to play.
     * The surface size is taken from the VideoView's parent at the moment bind runs.
     */
    fun bind(type: AutoDisplayMode) {
        displayType = type
        findViewById<VideoView>(R.id.video_view).setVideoPath(mAdOffer.content)
        //调整 holder 的大小
        findViewById<VideoView>(R.id.video_view).holder.setFixedSize(
            (findViewById<VideoView>(R.id.video_view).parent as ViewGroup).width,
            (findViewById<VideoView>(R.id.video_view).parent as ViewGroup).height
        )

        checkDisplayType()
        loadCoverFrame()
        registerActivityCallbacks()
    }

    /**
     * AUTO_DISPLAY always starts playback. WIFI_AUTO_DISPLAY starts only when getNetworkType
     * returns "9". Any other mode waits for a tap on a play button.
     */
    private fun checkDisplayType() {
        when (displayType) {
            AutoDisplayMode.AUTO_DISPLAY -> {
                startPlay()
            }
            AutoDisplayMode.WIFI_AUTO_DISPLAY -> if (AdDeviceInfo.getNetworkType(context) == "9") {
                startPlay()
            }
            else -> {
            }
        }
    }

    /**
     * Reads a comma-separated list of "placement:milliseconds" entries; the whole string "0" means
     * no delay. The first entry that contains the placement id and splits into exactly two parts
     * wins. For example, "p1:3000,p2:500" gives 3000 for p1. The value after the colon must parse
     * as a Long. With no match, the result is 0.
     */
    private fun getCloudDelayImpressTrackTime(): Long {
        val cloudDelayTimeStr = SspPropReader.mediaViewStartPlayImpressTime
        if (TextUtils.equals(cloudDelayTimeStr, "0")) {
            return 0L
        }
        cloudDelayTimeStr.split(",").forEach {
            // contains matches substrings, so a placement id "p1" also matches an entry "p12:500".
            if (it.contains(mAdOffer.adPlacementId)) {
                val split = it.split(":")
                if (split.size == 2) {
                    return split[1].toLong()
                }
            }
        }
        return 0L
    }

    /**
     * Shows one frame of the video as the cover while playback has not started. Any failure is
     * swallowed and leaves the cover unchanged. The retriever is released on both paths.
     */
    private fun loadCoverFrame() {
        val mmr = MediaMetadataRetriever()
        try {
            //根据文件路径获取缩略图
            mmr.setDataSource(mAdOffer.content, HashMap<String, String>())
            val bitmap = mmr.frameAtTime
            val cover = findViewById<ImageView>(R.id.image_view)
            cover.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.image_view).setImageBitmap(bitmap)
        } catch (ignored: Exception) {
        } finally {
            mmr.release()
        }
    }

    /**
     * Order matters: reports go out first, then the controls switch, the video starts and the
     * first progress tick is posted. Each start posts a tick, and pausePlay and onPlaybackEnded
     * remove them.
     */
    private fun startPlay() {
        if (hideCoverOnPlay) {
            hideCover()
        }

        //播放结束后不再重复上报
        if (playReported) {
            videoListener?.onResume()
        } else if (!startReported) {
            mAdOffer.putPlayMacros("${System.currentTimeMillis()}", DeviceUtils.getWifiIpAddress(), "0")
            ReportManager.trackVideoPlay(mAdOffer, mAdOffer.progress0Urls)
            mAdOffer.reportResult("OK")
            startReported = true
        }

        showControls()
        findViewById<VideoView>(R.id.video_view).start()
        handler.sendEmptyMessage(TRACK_PROGRESS)

        videoListener?.onPlayStart()
    }

    /**
     * Unlike the start and quartile reports, the stage2 report is not gated. It is sent on every
     * pause, including the pause that a repeated onPrepared triggers.
     */
    private fun pausePlay() {
        findViewById<VideoView>(R.id.video_view).pause()
        videoListener?.onPause()
        ReportManager.trackVideoPlay(mAdOffer, mAdOffer.stage2Urls)
        val centerPlayButton = findViewById<ImageView>(R.id.center_play_button)
        centerPlayButton.alpha = 1f
        findViewById<ImageView>(R.id.controlbar_video_pause_button).visibility = View.GONE
        findViewById<ImageView>(R.id.controlbar_video_play_button).visibility = View.VISIBLE
        handler.removeMessages(TRACK_PROGRESS)
    }

    /**
     * Progress is reset to 0 and then corrected by the next tick. The center button is made
     * transparent, not hidden, so it still takes taps, and its listener pauses playback while the
     * video plays.
     */
    private fun showControls() {
        findViewById<SeekBar>(R.id.video_seekBar).visibility = View.VISIBLE
        findViewById<SeekBar>(R.id.video_seekBar).progress = 0
        val centerPlayButton = findViewById<ImageView>(R.id.center_play_button)
        centerPlayButton.alpha = 0f
        findViewById<ImageView>(R.id.controlbar_video_play_button).visibility = View.GONE
        findViewById<ImageView>(R.id.controlbar_video_pause_button).visibility = View.VISIBLE
    }

    /**
     * Starts from the whole config string and replaces it with the value of each matching
     * "placement:value" entry, so the last match wins. Only a result of exactly "0" means an
     * immediate impression. For example, "p1:0,p2:1" gives false for p1. For a placement with no
     * matching entry the whole string is compared, which gives true unless the string is just "0".
     */
    private fun shouldTrackImpressOnDisplay(): Boolean {
        var cloudIImpress = SspPropReader.trackImpressWhenDisplayStr
        cloudIImpress.split(",").forEach {
            if (it.contains(mAdOffer.adPlacementId)) {
                val split = it.split(":")
                if (split.size == 2) {
                    cloudIImpress = split[1]
                }
            }
        }
        val trackImpressOnDisplay = !TextUtils.equals(cloudIImpress, "0")
        return trackImpressOnDisplay
    }

    /**
     * Message codes for the handler: TRACK_PROGRESS runs the repeating progress tick, and
     * TRACK_IMPRESS runs the single delayed impression.
     */
    companion object {
        const val TRACK_PROGRESS: Int = 0
        const val TRACK_IMPRESS: Int = 1
    }
}
