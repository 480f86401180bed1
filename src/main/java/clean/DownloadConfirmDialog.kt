/*
 * Asks the user to confirm downloading the titled item. It reports close or confirm to an optional
 * listener and logs each button tap to AnalyticsHub.
 */
package clean

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import org.lorvaria.ssplib.R

class DownloadConfirmDialog(
    context: Activity,
    themeResId: Int,
    title: String
) : Dialog(context, themeResId) {
    var listener: Listener? = null
    /**
     * Marks that a button already reported the outcome. The dismiss handler reads it and resets it
     * to false on every dismiss, so the dialog can be shown again.
     */
    private var ended = false

    init {
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.download_double_check_pop)
        setCancelable(false)
        // The close button does not dismiss the dialog itself; if the listener dismisses it,
        // onClose is not run again from here.
        setOnDismissListener {
            // A dismiss that no button tap came before, such as one from code, still counts as a
            // close.
            if (!ended && null != listener) {
                listener!!.onClose()
            }
            ended = false
        }
        findViewById<View>(R.id.download_pop_close)!!.setOnClickListener {
            ended = true
            if (null != listener) {
                listener!!.onClose()
            }
            AnalyticsHub.logEvent("Brightwater", "download_confirm", "close")
        }
        findViewById<View>(R.id.download_pop_button)!!.setOnClickListener {
            ended = true
            if (null != listener) {
                listener!!.onConfirm()
            }
            AnalyticsHub.logEvent("Brightwater", "download_confirm", "confirm")
        }
        (findViewById<View>(R.id.download_pop_title) as TextView).text =
            String.format(getContext().resources.getString(R.string.download_pop_button_title), title)
    }


    interface Listener {
        fun onClose()
        fun onConfirm()
    }

}
