/*
 * Shows an image interstitial as a full-screen dialog with a close button and an optional source
 * label. The constructor sizes the window to fill the parent and then builds the views. A click on
 * the main image goes to the listener's onAdClick, and the close button dismisses the dialog so
 * the listener hears onDismiss. The listener is read when each event fires, so setListener can
 * come after construction.
 */
package clean

import android.app.Activity
import android.app.Dialog
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import org.lorvaria.ssplib.R

class InterstitialAdDialog(
    private val activity: Activity,
    private val themeInt: Int,
    private val mainImageUrl: String,
    private val adsFrom: String
) : Dialog(activity, themeInt), View.OnClickListener {

    init {
        val window = window
        val layoutParams = window?.attributes
        if (layoutParams != null) {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        }
        if (layoutParams != null) {
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        }
        if (layoutParams != null) {
            layoutParams.gravity = Gravity.CENTER
        }
        // Writing the attributes back is what makes the new size and gravity take effect.
        window?.attributes = layoutParams
        setupViews()
    }

    private fun setupViews() {
        setContentView(R.layout.layout_interstitial_view)
        findViewById<View>(R.id.interstitial_main_image).setOnClickListener(this)
        findViewById<View>(R.id.interstitial_close).setOnClickListener(this)

        setCanceledOnTouchOutside(false)
        setOnDismissListener { if (listener != null) listener!!.onDismiss() }
        // A blank URL leaves the image unloaded, and a blank source hides the label instead of
        // showing empty text.
        if (!mainImageUrl.isBlank())
            ImageLoader.getInstance(activity).load(mainImageUrl)
                .into(findViewById<View>(R.id.interstitial_main_image) as ImageView)
        val adFrom = findViewById<View>(R.id.ssp_ad_from) as TextView
        if (!adsFrom.isBlank()) {
            adFrom.text = adsFrom
        } else {
            adFrom.visibility = View.GONE
        }
    }

    private var listener: InterstitialAdListener? = null
    fun setListener(listener: InterstitialAdListener) {
        this.listener = listener
    }

    override fun onClick(view: View?) {
        val id = view?.id
        when (id) {
            R.id.interstitial_main_image -> {
                if (DebugFlag.DEBUG) Log.d("SspLibAA", ":onAdClick ")
                if (listener != null) {
                    listener!!.onAdClick()
                }
            }
            R.id.interstitial_close -> {
                if (DebugFlag.DEBUG) Log.d("SspLibAA", ": onAdClose")

                // Closing is reported to the listener only through onDismiss, via the dismiss
                // listener.
                dismiss()
            }
        }
    }

    /**
     * These callbacks serve both interstitial dialogs; the video dialog also hands this listener
     * to its video view.
     */
    interface InterstitialAdListener {
        /*** 广告关闭事件 */
        fun onAdClose()

        /*** 广告点击 */
        fun onAdClick()

        /*** 广告消失 */
        fun onDismiss()
    }
}
