package org.lorvaria.ssplib

import android.app.Activity
import android.app.Application
import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView
import clean.AdOffer
import clean.SspAdClickHelper
import clean.DebugFlag
import clean.DeviceUtils
import clean.InterstitialAdDialog
import clean.PlayerController
import clean.ReportManager
import clean.SspPropReader

class InterstitialFullVideoView(context: Context, private val mAdOffer: AdOffer, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private lateinit var mainView: View//用来做上报展示的
    private var impressSent = false
    private var startReported = false
    private var quarterTrackPending = true
    private var halfTrackPending = true
    private var threeQuarterTrackPending = true
    private var mediaPlayer: MediaPlayer? = null
    private var playerCallback: PlayerController? = null
    var activity: Activity? = null
    private var eventListener: InterstitialAdDialog.InterstitialAdListener? = null
    private var videoPlayListener: VideoPlayListener? = null
    private var hideImageOnStart = false
    private var ready = false
    private val progressHandler = Handler(Handler.Callback {
        when (it.what) {
            TRACK_IMPRESS -> {
                if (DebugFlag.DEBUG) {
                    Log.d(TAG, "TRACK_IMPRESS: 开始播放之后，延迟一段时间了，现在上报展示")
                }
                mAdOffer.reportImpression(mainView as ViewGroup,false)
                eventListener?.onAdClose()
            }
            UPDATE_TIME -> {
                val currentPosition: Int = findViewById<VideoView>(R.id.video_view).currentPosition
                // Fraction played, e.g. 7500 / 30000 = 0.25. Before the player is prepared
                // getDuration() returns -1, so the fraction is negative and no band matches.
                val currentPercent: Double = currentPosition.toDouble() / findViewById<VideoView>(R.id.video_view).duration
                videoPlayListener?.onProgress(currentPosition)
                // Schedules the delayed impression once per view, on the first tick after playback
                // starts. The flag keeps later pauses and restarts from scheduling it again.
                if (!delayedImpressSent && isImmediateReport()) {
                    if (DebugFlag.DEBUG) {
                        Log.d(TAG, ": 需要延迟${getCloudDelayImpressTrackTime()}之后上报展示")
                    }
                    delayedImpressSent = true
                    it.target.sendEmptyMessageDelayed(TRACK_IMPRESS, getCloudDelayImpressTrackTime())
                }
                // Each band fires at most once because its pending flag is never reset, not even
                // on replay. Sampling only once a second can skip a band: a 2000 ms video is
                // sampled at 0, 0.5 and 1.0, so the 25% mark never fires.
                if (currentPercent >= 0.25 && currentPercent < 0.5) {
                    if (quarterTrackPending) {
                        // The position is sent in whole seconds, e.g. 7500 ms becomes "7".
                        mAdOffer.putPlayMacros(System.currentTimeMillis().toString(), DeviceUtils.getWifiIpAddress(), (currentPosition / 1000).toString())
                        playerCallback?.onFirstQuartile()
                        if (!impressSent) {
                            ReportManager.trackVideoPlay(mAdOffer, mAdOffer.progress25Urls)
                        }
                        quarterTrackPending = false
                    }
                } else if (currentPercent >= 0.5 && currentPercent < 0.75) {
                    if (halfTrackPending) {
                        playerCallback?.onMidpoint()
                        mAdOffer.putPlayMacros(System.currentTimeMillis().toString(), DeviceUtils.getWifiIpAddress(), (currentPosition / 1000).toString())
                        if (!impressSent) {
                            ReportManager.trackVideoPlay(mAdOffer, mAdOffer.progress50Urls)
                        }
                        halfTrackPending = false
                    }
                } else if (currentPercent >= 0.75 && currentPercent < 1.0) {
                    if (threeQuarterTrackPending) {
                        mAdOffer.putPlayMacros(System.currentTimeMillis().toString(), DeviceUtils.getWifiIpAddress(), (currentPosition / 1000).toString())
                        playerCallback?.onThirdQuartile()
                        if (!impressSent) {
                            ReportManager.trackVideoPlay(mAdOffer, mAdOffer.progress75Urls)
                        }
                        threeQuarterTrackPending = false
                    }
                }
                if (DebugFlag.DEBUG) {
                    Log.d(TAG, "currentPercent =: $currentPercent")
                }
                // The tick re-posts itself. Only pausePlayback() and onPlaybackEnded() stop it, by
                // removing the queued message.
                it.target.sendEmptyMessageDelayed(UPDATE_TIME, 1000) // Update every second
            }
        }
        // Returning false also lets the Handler's own handleMessage() run.
        return@Callback false
    })
    private var delayedImpressSent=false

    private fun sendTouchDown(event: MotionEvent?) {
        mAdOffer.putDownMacros(event?.x.toString(), event?.y.toString(), event?.rawX.toString(), event?.rawY.toString())
    }

    private fun sendTouchUp(event: MotionEvent?) {
        mAdOffer.putUpMacros(event?.x.toString(), event?.y.toString(), event?.rawX.toString(), event?.rawY.toString())
    }

    private fun initView() {
        val inflate = LayoutInflater.from(context).inflate(R.layout.interstitial_video_player_layout, this)
        // With a non-null root, inflate() returns that root, so this is the view itself.
        mainView = inflate
        // When the placement's configured value is "0", the impression is reported as soon as the
        // layout is inflated. Otherwise it waits for the delayed TRACK_IMPRESS.
        if (!isImmediateReport()) {
            if (DebugFlag.DEBUG) {
                Log.d(TAG, ": view渲染之后立即上报")
            }
            mAdOffer.reportImpression(mainView as ViewGroup,false)
            eventListener?.onAdClose()
        }
        findViewById<ImageView>(R.id.center_play_button).setOnClickListener {
            if (!findViewById<VideoView>(R.id.video_view).isPlaying) {
                startPlayback()
            } else {
                pausePlayback()
            }
        }
        findViewById<FrameLayout>(R.id.video_main).setOnTouchListener { _, event ->
            if (DebugFlag.DEBUG) {
                Log.d(TAG, ": onTouch")
            }
            val maskedAction :Int? = event?.action
            when (maskedAction) {
                MotionEvent.ACTION_DOWN -> {
                    if (DebugFlag.DEBUG) {
                        Log.d("SspLibAA", "MediaView -> ACTION_DOWN getRawX = " + event.rawX.toInt())
                        Log.d("SspLibAA", "MediaView -> ACTION_DOWN getRawY = " + event.rawY.toInt())
                    }
                    sendTouchDown(event)
                }

                MotionEvent.ACTION_UP -> {
                    if (DebugFlag.DEBUG) {
                        Log.d("SspLibAA", "MediaView -> ACTION_UP getRawX = " + event.rawX.toInt())
                        Log.d("SspLibAA", "MediaView -> ACTION_DOWN getRawY = " + event.rawY.toInt())
                    }
                    sendTouchUp(event)
                }
            }
            // Returning false leaves the event unconsumed, so the coordinates are recorded without
            // blocking clicks on child views.
            return@setOnTouchListener false
        }
        findViewById<VideoView>(R.id.video_view).setOnCompletionListener {
            if (DebugFlag.DEBUG) {
                Log.d(TAG, ": onCompletion")
            }
            onPlaybackEnded()
        }
        findViewById<VideoView>(R.id.video_view).setOnPreparedListener { mediaPlayer ->
            this.mediaPlayer = mediaPlayer
            unmute()
            videoPlayListener?.onReady(true)
            videoPlayListener?.onDuration(findViewById<VideoView>(R.id.video_view).duration)
            if (DebugFlag.DEBUG) {
                Log.d(TAG, "setOnPreparedListener: ")
            }
            hideImageOnStart = true
            // ready is set by startAd(). Until then the cover image is hidden 200 ms after
            // preparation.
            if (ready) {
                findViewById<ImageView>(R.id.center_play_button).alpha = 1f
            } else {
                delayHideCoverImage()
            }
        }
        // 视频加载失败
        findViewById<VideoView>(R.id.video_view).setOnErrorListener { _, _, _ ->
            if (DebugFlag.DEBUG) {
                Log.d(TAG, "video play error: ")
            }
            onPlaybackEnded()
            return@setOnErrorListener true
        }
    }

    private fun delayHideCoverImage() {
        postDelayed({
            findViewById<ImageView>(R.id.image_view).visibility = View.GONE
        }, 200)
    }

    private fun onPlaybackEnded() {
        findViewById<ImageView>(R.id.image_view).visibility = View.VISIBLE
        // 用户看过视频
        if (!impressSent) {
            mAdOffer.putPlayMacros(System.currentTimeMillis().toString(), DeviceUtils.getWifiIpAddress(), (findViewById<VideoView>(R.id.video_view).duration / 1000).toString())
            ReportManager.trackVideoPlay(mAdOffer, mAdOffer.progress100Urls)
        }
        videoPlayListener?.onProgress(findViewById<VideoView>(R.id.video_view).duration)
        findViewById<ImageView>(R.id.center_play_button).alpha = 1f
        playerCallback?.onPlayComplete()
        if (progressHandler.hasMessages(UPDATE_TIME)) {
            progressHandler.removeMessages(UPDATE_TIME)
        }
        // From now on startPlayback() treats a start as a replay, and the 0% and 100% URLs are not
        // sent again.
        impressSent=true
    }

    /**
     * Returns the delay in ms for this placement, e.g. "908940530:120000,945100004:30000" with
     * placement 945100004 gives 30000. The first entry containing the id with exactly one ':'
     * wins. The match is by substring, and a non-numeric value throws from toLong(). No match or a
     * plain "0" gives 0.
     */
    private fun getCloudDelayImpressTrackTime():Long{
        // 格式为："908940530:120000,945100004:30000"
        var cloudParams:String=SspPropReader.mediaViewStartPlayImpressTime
        if(TextUtils.equals(cloudParams,"0")){
            return 0L
        }

        cloudParams.split(",").forEach {
            // 格式为："945100004:30000"
            if(it.contains(mAdOffer.adPlacementId)){
                val split = it.split(":")
                if(split.size==2){
                    return split[1].toLong()
                }
            }
        }
        return 0L
    }

    private var lifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null

    private fun registerActivityCallbacks() {
        // These callbacks act only on activity, and each call replaces the earlier registration.
        lifecycleCallbacks?.let { activity?.application?.unregisterActivityLifecycleCallbacks(it) }
        val callbacks = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
                if (DebugFlag.DEBUG) {
                    Log.d(TAG, "onActivityResumed: ")
                }
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
                if (activity !== this@InterstitialFullVideoView.activity) return
                if (DebugFlag.DEBUG) {
                    Log.d(TAG, "onActivityPaused: ")
                }
                findViewById<ImageView>(R.id.image_view).visibility = View.VISIBLE
                if(findViewById<VideoView>(R.id.video_view).isPlaying){
                    pausePlayback()
                }
                hideImageOnStart = false
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (activity !== this@InterstitialFullVideoView.activity) return
                activity.application.unregisterActivityLifecycleCallbacks(this)
                if (lifecycleCallbacks === this) lifecycleCallbacks = null
                if (findViewById<VideoView>(R.id.video_view) != null) {
                    findViewById<VideoView>(R.id.video_view).pause()
                }
            }
        }
        lifecycleCallbacks = callbacks
        activity?.application?.registerActivityLifecycleCallbacks(callbacks)
    }

    private fun loadThumbnailFrame() {
        val retriever = MediaMetadataRetriever()
        try {
            // Any failure is swallowed and leaves the cover image as it was. The retriever is
            // released either way.
            retriever.setDataSource(mAdOffer.content, HashMap())
            val bitmap = retriever.getFrameAtTime()
            findViewById<ImageView>(R.id.image_view).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.image_view).setImageBitmap(bitmap)
        } catch (e: Exception) {
        } finally {
            retriever.release()
        }
    }

    private fun startPlayback() {
        if (hideImageOnStart) {
            delayHideCoverImage()
        }
        // Only the first start reports the 0% URLs and the "OK" result; a resume after a pause
        // reports nothing. Any start after a completed or failed run reports a replay.
        if(impressSent){
            playerCallback?.onReplay()
        }else if(!startReported){
            mAdOffer.putPlayMacros(System.currentTimeMillis().toString(), DeviceUtils.getWifiIpAddress(), "0")
            ReportManager.trackVideoPlay(mAdOffer, mAdOffer.progress0Urls)
            mAdOffer.reportResult("OK")
            startReported = true
        }
        hideCenterButton()
        // start() before preparation only records the intent to play; VideoView begins playback
        // once prepared.
        findViewById<VideoView>(R.id.video_view).start()
        progressHandler.sendEmptyMessage(UPDATE_TIME)
        playerCallback?.onPlayStart()
    }

    private fun pausePlayback() {
        findViewById<VideoView>(R.id.video_view).pause()
        playerCallback?.onPlayPause()
        //3、视频开始播放之后，点暂停事件上报
        ReportManager.trackVideoPlay(mAdOffer, mAdOffer.stage2Urls)
        findViewById<ImageView>(R.id.center_play_button).alpha = 1f
        if (progressHandler.hasMessages(UPDATE_TIME)) {
            progressHandler.removeMessages(UPDATE_TIME)
        }
    }

    private fun hideCenterButton() {
        videoPlayListener?.onProgress(0)
        findViewById<ImageView>(R.id.center_play_button).alpha = 0f
    }

    /**
     * Looks up this placement in a "id:value,id:value" list and returns true unless its value is
     * "0". Later matching entries overwrite earlier ones. With no match the whole string is
     * compared, so a bare "0" turns delayed reporting off for every placement.
     */
    private fun isImmediateReport(): Boolean {
        // 格式为："908940530:120000,945100004:30000"
        var cloudParams:String=SspPropReader.trackImpressWhenDisplayStr

        cloudParams.split(",").forEach {
            // 格式为："945100004:30000"
            if(it.contains(mAdOffer.adPlacementId)){
                val split = it.split(":")
                if(split.size==2){
                    cloudParams = split[1]
                }
            }
        }

        return !TextUtils.equals(cloudParams, "0")
    }

    fun startAd() {
        SspAdClickHelper.dispatchClick(context, mAdOffer)
        // Click callbacks fire only when sendClickTracks() returns true, but ready is set in both
        // cases.
        if (mAdOffer.sendClickTracks()) {
            playerCallback?.onAdClick()
            eventListener?.onAdClick()
        }
        ready = true
    }

    fun mute() {
        // Does nothing until the player is prepared, because mediaPlayer is null before that.
        mediaPlayer?.setVolume(0f, 0f)
    }

    fun unmute() {
        mediaPlayer?.setVolume(1f, 1f)
    }

    fun prepareVideo() {
        findViewById<VideoView>(R.id.video_view).setVideoPath(mAdOffer.content)
        val parentView = findViewById<VideoView>(R.id.video_view).parent as ViewGroup
        findViewById<VideoView>(R.id.video_view).holder.setFixedSize(parentView.width, parentView.height)

        // Load the first frame as the thumbnail
        loadThumbnailFrame()

        registerActivityCallbacks()
        startPlayback()
    }

    init {
        initView()
    }

    internal fun setOnIEventListener(listener: InterstitialAdDialog.InterstitialAdListener?) {
        eventListener = listener
    }

    fun setOnVideoPlayListener(listener: VideoPlayListener) {
        videoPlayListener = listener
    }

    interface VideoPlayListener {
        fun onProgress(progress: Int)
        fun onReady(ready: Boolean)
        fun onDuration(duration: Int)
    }

    companion object {
        private const val TAG = "InterstitialFullVideoView"
        private const val TRACK_IMPRESS = 1
        private const val UPDATE_TIME = 0
    }
}
