/*
 * Plays a video interstitial in a full-screen dialog, scaling the video view to fit the screen at
 * the offer's aspect ratio. The constructor builds all the views, including an
 * InterstitialFullVideoView added to the main frame. show() then passes the listener to that view
 * and prepares playback, so setListener must be called before show() for video events to arrive.
 * Progress and duration from the player drive the progress ring, and its mute state picks which
 * volume button shows. A tap on the root view records play macros on the offer and starts the ad,
 * and dismissing reports onDismiss.
 */
package clean

import android.app.Activity
import android.app.Dialog
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import org.lorvaria.ssplib.CircularRingView
import org.lorvaria.ssplib.InterstitialFullVideoView
import org.lorvaria.ssplib.R

internal class InterstitialVideoDialog(
    themeResId: Int,
    private val activity: Activity,
    private val sspAdOffer: AdOffer
) : Dialog(activity, themeResId) {
    /**
     * Created in setupViews during construction, so it exists by the time show() uses it.
     */
    private lateinit var interstitialFullVideoView: InterstitialFullVideoView

    init {
        val window = window
        val layoutParams = window?.attributes
        if (layoutParams != null) {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        }
        if (layoutParams != null) {
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        }
        window?.attributes = layoutParams
        setupViews()
    }

    private var listener: InterstitialAdDialog.InterstitialAdListener? = null

    private fun setupViews() {
        setContentView(R.layout.layout_interstitial_video_view)
        DeviceUtils.initScreenSize(getContext())
        setCanceledOnTouchOutside(false)
        setOnDismissListener {
            if (listener != null) listener!!.onDismiss()
        }
        findViewById<View>(R.id.interstitial_close).setOnClickListener {
            dismiss()
        }
        // DeviceUtils.screenWidth and screenHeight are read just below, so they must be current here.
        DeviceUtils.initScreenSize(context)
        // If the offer's width or height is zero, the view keeps the full screen size and no ratio
        // is applied.
        val videoWidth = sspAdOffer.width
        val videoHeight = sspAdOffer.height
        var width: Int = DeviceUtils.screenWidth
        var height: Int = DeviceUtils.screenHeight
        // Fit the video into the screen while keeping its aspect ratio
        if (videoWidth == 0 || videoHeight == 0) {
            //不做处理
        } else if (videoWidth.toFloat() / videoHeight > width.toFloat() / height) {
            // The video is wider than the screen, so width stays full and height shrinks. For
            // example, screen 1080x1920 and video 1280x720 give 1.78 > 0.56, so
            // height = 1080/1280*720 = 607.
            height = (width.toFloat() / videoWidth * videoHeight).toInt()
        } else {
            // The video is taller than the screen, so height stays full and width shrinks. For
            // example, a 1080x1920 screen and a 1080x2400 video give 0.45, below 0.5625, so width
            // = 1920/2400*1080 = 864.
            width = (height.toFloat() / videoHeight * videoWidth).toInt()
        }
        val params = FrameLayout.LayoutParams(width, height)

        interstitialFullVideoView = InterstitialFullVideoView(context, sspAdOffer)
        interstitialFullVideoView.setOnVideoPlayListener(object : InterstitialFullVideoView.VideoPlayListener {
            override fun onProgress(progress: Int) {
                findViewById<CircularRingView>(R.id.video_play_progress).setProgress(progress, false)
            }

            override fun onReady(isMute: Boolean) {
                if (isMute) {
                    showVolumeOn()
                } else {
                    showVolumeOff()
                }
            }

            override fun onDuration(duration: Int) {
                findViewById<CircularRingView>(R.id.video_play_progress).setMaxProgress(duration)
            }
        })
        interstitialFullVideoView.activity = activity
        params.gravity = Gravity.CENTER
        findViewById<FrameLayout>(R.id.main_video_view).addView(interstitialFullVideoView, params)
        // The voiced button calls mute() and the mute button calls unmute(), and each tap swaps
        // which of the two is visible.
        findViewById<View>(R.id.video_volume_voiced).setOnClickListener {
            showVolumeOff()
            interstitialFullVideoView.mute()
        }

        findViewById<View>(R.id.video_volume_mute).setOnClickListener {
            showVolumeOn()
            interstitialFullVideoView.unmute()
        }
        findViewById<View>(R.id.video_root_view).setOnClickListener {
            if (sspAdOffer != null) {
                // The tap time in milliseconds and the Wi-Fi IP are stored as play macros with the
                // flag "1" before the ad starts.
                val realTime = System.currentTimeMillis().toString()
                val ip = DeviceUtils.getWifiIpAddress()
                sspAdOffer.putPlayMacros(realTime, ip, "1")
            }
            interstitialFullVideoView.startAd()
        }
    }

    fun showVolumeOn() {
        findViewById<View>(R.id.video_volume_voiced).visibility = View.VISIBLE
        findViewById<View>(R.id.video_volume_mute).visibility = View.GONE
    }

    fun setListener(listener: InterstitialAdDialog.InterstitialAdListener) {
        this.listener = listener
    }

    fun showVolumeOff() {
        findViewById<View>(R.id.video_volume_voiced).visibility = View.GONE
        findViewById<View>(R.id.video_volume_mute).visibility = View.VISIBLE
    }

    /**
     * The dialog is shown first, and only then does playback get prepared with the current
     * listener.
     */
    override fun show() {
        super.show()
        if (DebugFlag.DEBUG) Log.d("SspLibAA", ": show")
        interstitialFullVideoView.setOnIEventListener(listener)
        interstitialFullVideoView.prepareVideo()
    }
}
