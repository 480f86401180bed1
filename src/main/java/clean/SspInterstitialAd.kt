/*
 * Shows a loaded AdOffer as a dialog over an Activity and forwards what happens to an
 * AdInteractionListener. show builds an InterstitialVideoDialog for INTERSTITIAL_VIDEO offers, and
 * otherwise an InterstitialAdDialog from the offer's content and from. In the image path it
 * reports the impression right after the dialog appears and copies touch coordinates into the
 * offer's macros. A click there is dispatched and sends click tracks. Closing either dialog
 * dismisses it, notifies onClose, reports completion, then releases the offer and the listener.
 */
package clean

import android.annotation.SuppressLint
import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import org.lorvaria.ssplib.R

/**
 * 插屏广告对象，按广告类型展示视频弹窗或图片弹窗
 */
class SspInterstitialAd(val mSspAdOffer: AdOffer?)
    : AdShower {

    /**
     * Read at the moment of each event. It stays null until setAdEventListener is called and is
     * cleared by release, so events after release reach no one.
     */
    private var mAdEventListener: AdInteractionListener? = null

    /**
     * Assigned only in the image branch of show, after the dialog is shown.
     */
    private lateinit var mDialogImageView: View

    private lateinit var mainDialogView: ViewGroup

    /**
     * Local x and y plus screen rawX and rawY go in as strings, and a null event gives the text
     * "null" for each.
     */
    private fun sendDownMacro(event: MotionEvent?) {
        mSspAdOffer?.putDownMacros(
            event?.x.toString(), event?.y.toString(),
            event?.rawX.toString(), event?.rawY.toString())
    }

    private fun sendUpMacro(event: MotionEvent?) {
        mSspAdOffer?.putUpMacros(
            event?.x.toString(), event?.y.toString(),
            event?.rawX.toString(), event?.rawY.toString())
    }

    fun release() {
        mSspAdOffer?.release()
        mAdEventListener = null
    }

    override fun show(activity: Activity) {
        val sspAdOffer = mSspAdOffer
        if (sspAdOffer == null) {
            if (DebugFlag.DEBUG)
                android.util.Log.d("SspLibAA", ": mSspAdOffer is empty")
            return
        }
        // A finishing activity can no longer host a dialog, so nothing is shown.
        if (activity.isFinishing) return
        if (sspAdOffer.adType == AdTypes.AdType.INTERSTITIAL_VIDEO) {
            val videoDialog = InterstitialVideoDialog(R.style.interstitial_video_dialog, activity, sspAdOffer)
            videoDialog.setListener(object : InterstitialAdDialog.InterstitialAdListener {
                override fun onDismiss() {
                    if (DebugFlag.DEBUG)
                        android.util.Log.d("SspLibAA", "插屏视频关闭: ")
                    videoDialog.dismiss()
                    mAdEventListener?.onClose()
                    mSspAdOffer?.reportVideoCompleted(true)
                    // release comes last because it clears mAdEventListener, which onClose above
                    // still needs.
                    release()
                }

                override fun onAdClick() {
                    if (DebugFlag.DEBUG) android.util.Log.d("SspLibAA", ":视频点击")
                    mAdEventListener?.onClick()
                }

                // The dialog's onAdClose is forwarded as onImpression in the video path.
                override fun onAdClose() {
                    if (DebugFlag.DEBUG) android.util.Log.d("SspLibAA", ":视频播放 ")
                    mAdEventListener?.onImpression()
                }
            })
            videoDialog.show()
        } else {
            val dialog = InterstitialAdDialog(activity, R.style.interstitial_dialog, sspAdOffer.content, sspAdOffer.from)
            dialog.setListener(object : InterstitialAdDialog.InterstitialAdListener {
                override fun onAdClick() {
                    SspAdClickHelper.dispatchClick(activity.applicationContext, sspAdOffer)
                    // A millisecond timestamp serves as the click id. The macros are filled before
                    // sendClickTracks, and onClick fires only when that call returns true.
                    val trackClickOid = System.currentTimeMillis().toString()
                    val ip = DeviceUtils.getWifiIpAddress()
                    sspAdOffer.putPlayMacros(trackClickOid, ip, "1")
                    if(sspAdOffer.sendClickTracks()) {
                        mAdEventListener?.onClick()
                    }
                }

                override fun onDismiss() {
                    if (DebugFlag.DEBUG) android.util.Log.d("SspLibAA", "插屏图片关闭: ")
                    dialog.dismiss()
                    mAdEventListener?.onClose()
                    sspAdOffer.reportVideoCompleted(true)
                    release()
                }

                // Only logs; the image impression is reported from show instead.
                override fun onAdClose() {
                    if (DebugFlag.DEBUG) android.util.Log.d("SspLibAA", ":插屏图片展示")
                }
            })
            dialog.show()
            // Views are looked up after show(), once the dialog has inflated its layout.
            mainDialogView = dialog.findViewById(R.id.main_dialog)
            mDialogImageView = dialog.findViewById(R.id.interstitial_main_image)
            // 上报广告展示
            if (sspAdOffer.reportImpression(mainDialogView, false)) {
                // Fires only when reportImpression returns true, so a listener must be set before
                // show to receive it.
                mAdEventListener?.onImpression()
            }
            // 设置触摸监听
            mDialogImageView.setOnTouchListener(object : View.OnTouchListener {
                @SuppressLint("ClickableViewAccessibility")
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    val action = event?.action
                    if (action == MotionEvent.ACTION_DOWN) {
                        if (DebugFlag.DEBUG) {
                            android.util.Log.d("SspLibAA", "SspInterstitialAd -> ACTION_DOWN getRawX = " + event!!.rawX.toInt())
                            android.util.Log.d("SspLibAA", "SspInterstitialAd -> ACTION_DOWN getRawY = " + event.rawY.toInt())
                        }

                        sendDownMacro(event)
                    } else if (action == MotionEvent.ACTION_UP) {
                        if (DebugFlag.DEBUG) {
                            android.util.Log.d("SspLibAA", "SspInterstitialAd -> ACTION_UP getRawX = " + event!!.rawX.toInt())
                            android.util.Log.d("SspLibAA", "SspInterstitialAd -> ACTION_DOWN getRawY = " + event.rawY.toInt())
                        }
                        sendUpMacro(event)
                    }
                    // Returning false leaves the touch unconsumed, so the view's own touch and
                    // click handling still runs. Actions other than DOWN and UP are ignored.
                    return false
                }
            })
        }
    }

    fun setAdEventListener(listener: AdInteractionListener) {
        mAdEventListener = listener
    }
}
