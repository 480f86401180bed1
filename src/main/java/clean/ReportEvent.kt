package clean

/**
 * The own ad library's tracking events: one StatEvent for each step of an offer, named by action_s.
 */
class ReportEvent(action: String, offer: AdOffer) : StatEvent(EVENT_ID) {
    init {
        params.putString("action_s", action)
        params.putString("placement_id_s", offer.adPlacementId)
        params.putString("request_id_s", offer.uuid)
    }

    fun withExtra1(value: String): ReportEvent = apply { params.putString("extra1_s", value) }

    fun withExtra2(value: String): ReportEvent = apply { params.putString("extra2_s", value) }

    private fun put(key: String, value: Any): ReportEvent = apply { params.putString(key, value.toString()) }

    class EventBuilder(private val offer: AdOffer) {
        private fun event(action: String) = ReportEvent(action, offer)

        fun acquire() = event("acquire")
        fun downloadedStart() = event("download_start")
        fun downloaded(isCompleted: Boolean, timeMs: Long) = event("download").put("result_s", isCompleted).put("take_l", timeMs)
        fun installed(startTime: Long) = event("install").put("take_l", System.currentTimeMillis() - startTime)
        fun clickAction(operation: String, isWebView: Boolean) = event("click_action").put("operation_s", operation).put("webview_s", isWebView)
        fun clickActionWithExtras(operation: String, extra1: String, extra2: String, extra3: String, isWebView: Boolean) =
            clickAction(operation, isWebView).withExtra1(extra1).withExtra2(extra2).put("extra3_s", extra3)
        fun webDeepLinkResult(isWeb: Boolean) = event("deep_link_result").put("webview_s", isWeb)
        fun impressionTrack(isSuccess: Boolean) = event("impression_track").put("result_s", isSuccess)
        fun clickTrack(isSuccess: Boolean) = event("click_track").put("result_s", isSuccess)
        fun videoPlayTrack(isSuccess: Boolean) = event("video_play_track").put("result_s", isSuccess)
        fun closeTrack(isSuccess: Boolean) = event("video_end").put("result_s", isSuccess)
        fun videoPlay(resultCode: String) = event("video_play").put("result_s", resultCode)
    }

    companion object {
        const val EVENT_ID = 84030069
    }
}
