package clean

import android.os.Bundle

/**
 * The own ad library's user-action events, recorded under the named analytics logger.
 */
object AnalyticsHub {
    fun track(logger: String, action: String) = logEvent(logger, action, "")

    fun logEvent(logger: String, action: String, label: String) {
        val bundle = Bundle()
        bundle.putString("name_s", action)
        bundle.putString("result_code_s", label)
        AppContextHolder.logEvent(logger, ReportEvent.EVENT_ID, bundle)
    }
}
