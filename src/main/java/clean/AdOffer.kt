/*
 * Models one parsed ad offer: it turns a server JSON object into tracking URL lists and display
 * fields, then fires each tracking event at most once. The companion's parse builds the offer, and
 * callers then drive its lifecycle methods (impression, click, download, install, deep link,
 * video). reportImpression and the put*Macros methods fill a shared macro map, which replaceMacros
 * and replaceSingleMacros substitute into URLs before some reports. Boolean flags make most report
 * methods one-shot, and release clears the listener and the macro map.
 */
package clean

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

class AdOffer {
    companion object Factory {
        /**
         * Maps the literal text "null" to "", so a JSON null read as a string, e.g. "label": null,
         * yields an empty title; any other text is returned unchanged.
         */
        private fun nullToEmpty(value: String): String =
            if ("null" == value) "" else value

        /**
         * Maps the SIM operator code to a small int: three codes give 1, "46001" gives 2, "46003"
         * gives 3, and any other code or a null code gives 0. The result feeds the carrier macro
         * in reportImpression.
         */
        fun getOperatorType(): Int {
            val operatorCode = PhoneUtils.getSimOperator(AppContextHolder.getContext())
            if (operatorCode != null) {
                return when (operatorCode) {
                    "46000", "46002", "46007" -> 1
                    "46001" -> 2
                    "46003" -> 3
                    else -> 0
                }
            }
            return 0
        }

        /**
         * Builds an offer from one ad JSON object. The arrays videoTrack, res, dUrl, cUrl,
         * viewTrack, clickTrack, downloadTrack and deepTrack and the strings pkgname and deepLink
         * are read with get*, so a missing key throws a JSONException out of parse. Each call gets
         * a fresh random UUID, which later serves as the request id macro.
         */
        fun parse(placementId: String, jsonObject: JSONObject, adType: AdTypes.AdType): AdOffer {
            val offer = AdOffer()
            offer.extraUrl = jsonObject.toString()
            val uuid = UUID.randomUUID().toString()
            offer.uuid = uuid
            offer.adPlacementId = placementId
            val videoTrack = jsonObject.getJSONArray("videoTrack")
            if (videoTrack.length() > 0) {
                for (i in 0 until videoTrack.length()) {
                    val track = videoTrack[i] as JSONObject
                    val urlArray: JSONArray
                    try {
                        urlArray = track.getJSONArray("urls") ?: JSONArray()
                    } catch (e: Exception) {
                        if (DebugFlag.DEBUG) {
                            Log.d("SspLibAA", "Exception: ", e)
                        }
                        // A track without a usable "urls" array ends the whole loop, so all later
                        // video tracks are skipped, not just this one.
                        break
                    }
                    when {
                        // Stage "1" tracks are sorted by rate into the 0/25/50/75/100 progress
                        // lists; any other rate is dropped. "rate" is only read for stage "1".
                        track.getString("stage") == "1" -> {
                            when (track.getString("rate")) {
                                "0" -> for (j in 0 until urlArray.length()) offer.progress0Urls.add(urlArray[j] as String)
                                "25" -> for (j in 0 until urlArray.length()) offer.progress25Urls.add(urlArray[j] as String)
                                "50" -> for (j in 0 until urlArray.length()) offer.progress50Urls.add(urlArray[j] as String)
                                "75" -> for (j in 0 until urlArray.length()) offer.progress75Urls.add(urlArray[j] as String)
                                "100" -> for (j in 0 until urlArray.length()) offer.progress100Urls.add(urlArray[j] as String)
                            }
                        }
                        // Stage "2" URLs go to stage2Urls whatever their rate; tracks with any
                        // other stage are ignored.
                        track.getString("stage") == "2" -> for (j in 0 until urlArray.length()) offer.stage2Urls.add(urlArray[j] as String)
                    }
                }
            }
            offer.height = jsonObject.optInt("height")
            offer.width = jsonObject.optInt("width")
            offer.videoEndCover = jsonObject.optString("video_endcover")
            val resArray = jsonObject.getJSONArray("res")
            // Only the first res entry is used, and an empty res array throws here.
            val resObj = resArray.getJSONObject(0)
            offer.adTitle = nullToEmpty(resObj.getString("label"))
            offer.adDescription = nullToEmpty(resObj.getString("desc"))
            offer.adCallToAction = nullToEmpty(resObj.getString("cta"))
            offer.adIconUrl = nullToEmpty(resObj.getString("icon"))
            offer.from = nullToEmpty(resObj.optString("from"))
            offer.videoCoverImageUrl = nullToEmpty(resObj.optString("videoCover"))
            offer.videoDuration = resObj.optInt("videoDuration")
            // content and adType are assigned only when items has a first object; otherwise
            // content keeps "" and adType stays unassigned.
            val contentObj = resObj.getJSONArray("items").optJSONObject(0)
            if (contentObj != null) {
                offer.content = nullToEmpty(contentObj.getString("content"))
                // An item of type 3 upgrades an image request to its video form, e.g. NATIVE_IMAGE
                // with type 3 becomes NATIVE_VIDEO; other ad types pass through unchanged.
                offer.adType = if (adType == AdTypes.AdType.NATIVE_IMAGE) {
                    if (contentObj.getInt("type") == 3) AdTypes.AdType.NATIVE_VIDEO else AdTypes.AdType.NATIVE_IMAGE
                } else if (adType == AdTypes.AdType.INTERSTITIAL_IMAGE) {
                    if (contentObj.getInt("type") == 3) AdTypes.AdType.INTERSTITIAL_VIDEO else AdTypes.AdType.INTERSTITIAL_IMAGE
                } else {
                    adType
                }
            }
            // Keeps the default "empty" when the key is absent.
            offer.acceptId = jsonObject.optString("acceptId", offer.acceptId)
            offer.adApplicationId = nullToEmpty(jsonObject.getString("pkgname"))
            // A zero or missing expireTime keeps the default of 7200.
            if (jsonObject.optLong("expireTime") != 0L) {
                offer.expireTime = jsonObject.optLong("expireTime")
            }
            offer.adDownloadUrl = ""
            // Only the first download URL is kept; an empty array leaves "".
            val dUrlArray = jsonObject.getJSONArray("dUrl")
            if (dUrlArray.length() > 0) {
                offer.adDownloadUrl = dUrlArray.getString(0)
            }
            offer.adClickUrl = ""
            val cUrlArray = jsonObject.getJSONArray("cUrl")
            if (cUrlArray.length() > 0) {
                offer.adClickUrl = cUrlArray.getString(0)
            }
            offer.adDeepLink = nullToEmpty(jsonObject.getString("deepLink"))
            // Runs only after adDownloadUrl, adClickUrl and adDeepLink have been assigned, so all
            // three are set when the helper receives the offer.
            SspAdClickHelper.resolveClickType(offer)
            val viewTrackArray = jsonObject.getJSONArray("viewTrack")
            val impressionUrls = ArrayList<String>()
            for (i in 0 until viewTrackArray.length()) {
                val viewTrackStr = viewTrackArray.getString(i)
                // This must come after adDownloadUrl is assigned above, because appendImeiOrOaid
                // reads that lateinit field. Only impression URLs get the device parameter; click
                // URLs are stored as given.
                impressionUrls.add(offer.appendImeiOrOaid(viewTrackStr))
            }
            offer.adTrackUrlsImpression = impressionUrls
            val clickTrackArray = jsonObject.getJSONArray("clickTrack")
            val clickUrls = ArrayList<String>()
            for (i in 0 until clickTrackArray.length()) {
                clickUrls.add(clickTrackArray.getString(i))
            }
            offer.adTrackUrlsClick = clickUrls
            val downloadArray = jsonObject.getJSONArray("downloadTrack")
            for (i in 0 until downloadArray.length()) {
                val entry = downloadArray.getJSONObject(i)
                val stage = entry.getInt("stage")
                val rate = entry.getInt("rate")
                val urls = entry.optJSONArray("urls")
                // Routes each entry by stage and rate, e.g. stage 2 with rate 100 goes to
                // installCompleteUrls, and stage 3 goes to openUrls at any rate. Entries with
                // other pairs, or without a urls array, are skipped.
                val target = when {
                    stage == 1 && rate == 0 -> offer.downloadStartUrls
                    stage == 1 && rate == 100 -> offer.downloadCompleteUrls
                    stage == 2 && rate == 0 -> offer.installStartUrls
                    stage == 2 && rate == 100 -> offer.installCompleteUrls
                    stage == 3 -> offer.openUrls
                    else -> null
                }
                if (target != null && urls != null) {
                    for (j in 0 until urls.length()) {
                        target.add(urls.getString(j))
                    }
                }
            }
            val deepArray = jsonObject.getJSONArray("deepTrack")
            for (i in 0 until deepArray.length()) {
                val entry = deepArray.getJSONObject(i)
                val stage = entry.getInt("stage")
                val rate = entry.getInt("rate")
                val urls = entry.optJSONArray("urls")
                // Same routing for deep link tracks, with only three stage and rate pairs
                // recognised.
                val target = when {
                    stage == 1 && rate == 0 -> offer.deepStartUrls
                    stage == 1 && rate == 100 -> offer.deepCompleteUrls
                    stage == 2 && rate == 0 -> offer.deepInstallUrls
                    else -> null
                }
                if (target != null && urls != null) {
                    for (j in 0 until urls.length()) {
                        target.add(urls.getString(j))
                    }
                }
            }
            // Fires a stats event only when parsing reaches this point without throwing.
            offer.trackingStats.acquire().report()
            return offer
        }
    }

    /**
     * True from sendDownloadStartTracks until the next reportPlayProgress call.
     */
    var adBusy: Boolean = false
        private set

    /**
     * Assigning a listener hands it this offer; assigning null only stores null.
     */
    var listener: AdOfferListener? = null
        set(listener) {
            field = listener
            listener?.setAdOffer(this)
        }
    /**
     * Assigned only by parse, so these must not be read on an offer built any other way.
     */
    private lateinit var adTrackUrlsImpression: List<String>
    private lateinit var adTrackUrlsClick: List<String>
    /**
     * One-shot guards: each report method checks its flag, sets it and sends, so repeat calls send
     * nothing.
     */
    private var impressionReported: Boolean = false
    var clickReported: Boolean = false
        private set
    private var downloadStartReported: Boolean = false
    private var downloadCompleteReported: Boolean = false
    private var installStartReported: Boolean = false
    private var videoStartReported: Boolean = false
    private var deepLinkReported: Boolean = false
    /**
     * Set by sendDeepLinkTracks and cleared by whichever of sendDeepLinkResult or
     * sendDeepLinkSuccess runs first, so only one of them ever reports.
     */
    private var deepLinkPending: Boolean = false
    private var clickOperationReported: Boolean = false
    private var playProgressReported: Boolean = false
    var callToActionView: View? = null
    /**
     * Volatile, so a write on one thread is visible to reads on other threads.
     */
    @Volatile
    private var videoEndReported: Boolean = false
    /**
     * Only ever set to true, by either replace method, once any URL had a substitution; it is
     * never reset.
     */
    var urlMacroReplaced: Boolean = false
        private set

    lateinit var adPlacementId: String
        private set
    lateinit var adTitle: String
        private set
    lateinit var adDescription: String
        private set
    lateinit var videoCoverImageUrl: String
        private set
    private var videoDuration: Int = 0
    lateinit var adCallToAction: String
        private set
    lateinit var adIconUrl: String
        private set
    var content: String = ""
        private set
    var height: Int = 0
    var width: Int = 0
    var acceptId: String = "empty"
    var from: String = ""
    var extra: String = ""
    lateinit var adApplicationId: String
    var expireTime: Long = 7200
    lateinit var adDownloadUrl: String
    lateinit var adClickUrl: String
    lateinit var adDeepLink: String
    lateinit var adType: AdTypes.AdType
    lateinit var uuid: String
    var videoEndCover: String = ""
    var progress0Urls: MutableList<String> = ArrayList()
    var progress25Urls: MutableList<String> = ArrayList()
    var progress50Urls: MutableList<String> = ArrayList()
    var progress75Urls: MutableList<String> = ArrayList()
    var progress100Urls: MutableList<String> = ArrayList()
    var stage2Urls: MutableList<String> = ArrayList()
    var netType: String = "unknown"
    /**
     * Builder bound to this offer; each lifecycle method derives one stats event from it and
     * reports it.
     */
    val trackingStats: ReportEvent.EventBuilder = ReportEvent.EventBuilder(this)
    private val downloadStartUrls: MutableList<String> = ArrayList()
    private val downloadCompleteUrls: MutableList<String> = ArrayList()
    private val installStartUrls: MutableList<String> = ArrayList()
    private val installCompleteUrls: MutableList<String> = ArrayList()
    private val openUrls: MutableList<String> = ArrayList()
    private val deepStartUrls: MutableList<String> = ArrayList()
    private val deepCompleteUrls: MutableList<String> = ArrayList()
    private val deepInstallUrls: MutableList<String> = ArrayList()
    /**
     * Placeholder-to-value pairs shared by all reports until release clears them; a later put with
     * the same key overwrites the earlier value.
     */
    var macroMap: HashMap<String, String> = HashMap()
        private set
    /**
     * Holds the raw JSON text of the offer as parse received it.
     */
    lateinit var extraUrl: String

    /**
     * Returns true only on the first call, the one that sends the click tracks.
     */
    fun sendClickTracks(): Boolean {
        if (!clickReported) {
            clickReported = true
            ReportManager.trackClick(this, this.adTrackUrlsClick)
            return true
        }
        return false
    }

    /**
     * Download start URLs are macro-replaced before sending, while adBusy is set on every call,
     * not only the first.
     */
    fun sendDownloadStartTracks() {
        if (!downloadStartReported) {
            trackingStats.downloadedStart().report()
            downloadStartReported = true
            ReportManager.doReport(replaceMacros(downloadStartUrls))
        }
        adBusy = true
    }

    /**
     * Install start URLs are sent without macro replacement.
     */
    fun sendInstallStartTracks() {
        if (!installStartReported) {
            installStartReported = true
            ReportManager.doReport(installStartUrls)
        }
    }

    /**
     * Sends the start URLs once and arms deepLinkPending for the result call that follows.
     */
    fun sendDeepLinkTracks() {
        if (!deepLinkReported) {
            deepLinkReported = true
            deepLinkPending = true
            ReportManager.doReport(deepStartUrls)
        }
    }

    /**
     * Destroys the current listener and drops it, then empties the macro map so values from this
     * offer are not reused.
     */
    fun release() {
        if (listener != null) {
            listener?.destroy()
        }
        listener = null
        macroMap.clear()
    }

    /**
     * Returns a new list and leaves the input unchanged. For each URL every map key found is
     * replaced, e.g. "t?w=" plus the width placeholder becomes "t?w=1080" when the map holds 1080
     * for it. HashMap order is unspecified, so a value that itself contains another key may or may
     * not be replaced.
     */
    fun replaceMacros(trackUrls: List<String>): ArrayList<String> {
        val resultUrls = ArrayList<String>()
        resultUrls.addAll(trackUrls)
        val size = resultUrls.size
        for (index in 0 until size) {
            var url = resultUrls[index]
            var replaced = false
            for (entry in macroMap.entries) {
                val macroKey = entry.key
                if (url.contains(macroKey)) {
                    url = url.replace(macroKey, entry.value)
                    replaced = true
                }
            }
            // Fallback: when the map has no millisecond timestamp, the current time is used. Once
            // reportImpression or putDownMacros has stored one, the stored value wins.
            if (url.contains("__APUS_TS_MS__")) {
                url = url.replace("__APUS_TS_MS__", System.currentTimeMillis().toString())
                replaced = true
            }
            if (replaced) {
                urlMacroReplaced = replaced
                resultUrls[index] = url
            }
        }
        for (url in resultUrls) {
            if (DebugFlag.DEBUG) {
                Log.v("SspLibAA", "SspAdOffer -> urlList: $url")
            }
        }
        return resultUrls
    }

    fun putMacro(key: String, value: String) {
        macroMap[key] = value
    }

    /**
     * Stores video play time, IP and duration values for later URL replacement.
     */
    fun putPlayMacros(timeMs: String, ip: String, duration: String) {
        putMacro("__APUS_TS_MS__", timeMs)
        putMacro("__APUS_IP__", ip)
        putMacro("__APUS_VIDEO_DURATION__", duration)
    }

    /**
     * Stores touch-down coordinates plus both timestamps, e.g. 12345678 ms gives 12345 for the
     * seconds macro, overwriting the timestamps put by reportImpression.
     */
    fun putDownMacros(x: String, y: String, rawX: String, rawY: String) {
        putMacro("__APUS_DOWN_X__", x)
        putMacro("__APUS_DOWN_Y__", y)
        putMacro("__APUS_RAW_DOWN_X__", rawX)
        putMacro("__APUS_RAW_DOWN_Y__", rawY)
        putMacro("__APUS_TS_MS__", System.currentTimeMillis().toString())
        putMacro("__APUS_TS__", (System.currentTimeMillis() / 1000).toString())
    }

    /**
     * Stores touch-up coordinates and end timestamps under their own keys, so the down values are
     * kept.
     */
    fun putUpMacros(x: String, y: String, rawX: String, rawY: String) {
        putMacro("__APUS_UP_X__", x)
        putMacro("__APUS_UP_Y__", y)
        putMacro("__APUS_RAW_UP_X__", rawX)
        putMacro("__APUS_RAW_UP_Y__", rawY)
        putMacro("__APUS_END_TS_MS__", System.currentTimeMillis().toString())
        putMacro("__APUS_END_TS__", (System.currentTimeMillis() / 1000).toString())
    }

    /**
     * Shares clickOperationReported with reportClickOperationExtra, so whichever runs first is the
     * only click-operation event.
     */
    fun reportClickOperation(clickOperation: String, isWebView: Boolean) {
        if (!clickOperationReported) {
            clickOperationReported = true
            trackingStats.clickAction(clickOperation, isWebView).report()
        }
    }

    /**
     * Reports one tracking URL's outcome with its status code; it is not guarded, so each call
     * sends an event.
     */
    fun reportTrackUrl(url: String, isSuccess: Boolean, statusCode: String) {
        trackingStats.impressionTrack(isSuccess).withExtra1(url).withExtra2(statusCode).report()
    }

    /**
     * Acts only while a deep link is pending. The completion URLs are sent whether or not
     * isSuccess is true, and isSuccess only decides whether the stats event is reported.
     */
    fun sendDeepLinkResult(isSuccess: Boolean) {
        if (deepLinkPending) {
            deepLinkPending = false
            if (isSuccess) {
                trackingStats.webDeepLinkResult(true).report()
            }
            ReportManager.doReport(deepCompleteUrls)
        }
    }

    /**
     * The stats event is sent once, on the first call; the completion URLs are sent once, on the
     * first call with isCompleted true. Every call clears adBusy.
     */
    fun reportPlayProgress(isCompleted: Boolean, playerTimeMs: Long) {
        if (!playProgressReported) {
            trackingStats.downloaded(isCompleted, playerTimeMs).report()
            playProgressReported = true
        }
        if (isCompleted && !downloadCompleteReported) {
            downloadCompleteReported = true
            ReportManager.doReport(replaceMacros(downloadCompleteUrls))
        }
        adBusy = false
    }

    /**
     * Runs its body once and returns true only then. adContainer may be null only when
     * isFullScreen is true and the screen size is already known; otherwise it is dereferenced with
     * !!.
     */
    fun reportImpression(adContainer: ViewGroup?, isFullScreen: Boolean): Boolean {
        if (!impressionReported) {
            impressionReported = true
            if (DebugFlag.DEBUG) {
                Log.d("SspLibAA", "SspAdOffer ->adContainer width:" + adContainer?.width)
                Log.d("SspLibAA", "SspAdOffer ->adContainer height:" + adContainer?.height)
            }
            val adWidth: Int
            val adHeight: Int
            if (isFullScreen) {
                // A zero in the cached screen size triggers initialisation from the container's
                // context before the sizes are read.
                if (DeviceUtils.screenWidth == 0 || DeviceUtils.screenHeight == 0) {
                    DeviceUtils.initScreenSize(adContainer!!.context)
                }
                adWidth = DeviceUtils.screenWidth
                adHeight = DeviceUtils.screenHeight
            } else {
                adWidth = adContainer!!.width
                adHeight = adContainer.height
            }
            // These impression macros stay in the map, so later download and click reports reuse
            // them.
            putMacro("__APUS_WIDTH__", adWidth.toString())
            putMacro("__APUS_HEIGHT__", adHeight.toString())
            val networkTypeName = DeviceUtils.getNetworkTypeName()
            putMacro("__APUS_NT__", networkTypeName)
            val operatorType = getOperatorType()
            putMacro("__APUS_CA__", operatorType.toString())
            val ipAddress = DeviceUtils.getWifiIpAddress()
            putMacro("__APUS_IP__", ipAddress)
            putMacro("__APUS_OS__", "0")
            val deviceIdMd5 = DeviceUtils.getDeviceIdMd5(AppContextHolder.getContext())
            // Device-id macros are added only when non-empty, so an empty value leaves its
            // placeholder in the URL unreplaced.
            if (!TextUtils.isEmpty(deviceIdMd5)) {
                putMacro("__APUS_IMEI__", deviceIdMd5)
            }
            val androidId = DeviceUtils.getAndroidId(AppContextHolder.getContext())
            if (!TextUtils.isEmpty(androidId)) {
                putMacro("__APUS_ANDROID_ID__", androidId)
            }
            val macMd5 = DeviceUtils.getMacMd5()
            if (!TextUtils.isEmpty(DeviceUtils.getMacMd5())) {
                putMacro("__APUS_MAC__", macMd5)
            }
            if (!TextUtils.isEmpty(this.uuid)) {
                putMacro("__APUS_REQUESTID__", this.uuid)
            }
            if (adContainer != null) {
                val location = IntArray(2)
                adContainer.getLocationOnScreen(location)
                val locX = location[0]
                val locY = location[1]
                // Writes the area as x1_y1_x2_y2, e.g. location (10, 200) with size 300x250 gives
                // "10_200_310_450". In full screen the width and height are the screen's, not the
                // container's.
                val xyLocation = "$locX" + "_" + locY + "_" + (adWidth + locX) + "_" + (adHeight + locY)
                if (DebugFlag.DEBUG) {
                    Log.d("SspLibAA", "SspAdOffer ->adContainer xyLocation:$xyLocation")
                }
                putMacro("__APUS_IMP_AREA_X1Y1X2Y2__", xyLocation)
            }
            // Same format for the call-to-action view, using that view's own size.
            if (callToActionView != null) {
                val ctaLocation = IntArray(2)
                val ctaWidth = callToActionView!!.width
                val ctaHeight = callToActionView!!.height
                callToActionView!!.getLocationOnScreen(ctaLocation)
                val locX = ctaLocation[0]
                val locY = ctaLocation[1]
                val ctaXY = "$locX" + "_" + locY + "_" + (ctaWidth + locX) + "_" + (ctaHeight + locY)
                if (DebugFlag.DEBUG) {
                    Log.d("SspLibAA", "SspAdOffer ->mAdCallToActionView xyLocation:$ctaXY")
                }
                putMacro("__APUS_BUTTON_AREA_X1Y1X2Y2__", ctaXY)
            }
            // Timestamps are stored just before sending, so they carry the impression time.
            putMacro("__APUS_TS_MS__", System.currentTimeMillis().toString())
            putMacro("__APUS_TS__", (System.currentTimeMillis() / 1000).toString())
            ReportManager.trackImpression(this, this.adTrackUrlsImpression)
            return true
        }
        return false
    }

    /**
     * Same one-shot guard as reportClickOperation, with three extra values on the event.
     */
    fun reportClickOperationExtra(clickOperation: String, extra1: String, extra2: String, extra3: String, isWebView: Boolean) {
        if (!clickOperationReported) {
            clickOperationReported = true
            trackingStats.clickActionWithExtras(clickOperation, extra1, extra2, extra3, isWebView).report()
        }
    }

    /**
     * Single-URL form of replaceMacros with the same timestamp fallback; an empty string comes
     * back unchanged and is not counted as replaced.
     */
    fun replaceSingleMacros(trackUrls: String): String {
        if (TextUtils.isEmpty(trackUrls)) {
            return trackUrls
        }
        var replaced = trackUrls
        var hasReplaced = false
        for (entry in macroMap.entries) {
            if (replaced.contains(entry.key)) {
                replaced = replaced.replace(entry.key, entry.value)
                hasReplaced = true
            }
        }
        if (replaced.contains("__APUS_TS_MS__")) {
            replaced = replaced.replace("__APUS_TS_MS__", System.currentTimeMillis().toString())
            hasReplaced = true
        }
        if (hasReplaced) {
            urlMacroReplaced = hasReplaced
        }
        if (DebugFlag.DEBUG) {
            Log.v("SspLibAA", "SspAdOffer -> single url currentUrl: $replaced")
        }
        return replaced
    }

    /**
     * Sends installCompleteUrls and an installed event stamped with startTime, once.
     */
    fun reportVideoStart(startTime: Long) {
        if (!videoStartReported) {
            videoStartReported = true
            ReportManager.doReport(installCompleteUrls)
            trackingStats.installed(startTime).report()
        }
    }

    /**
     * Unguarded per-URL result, reported through the videoPlayTrack event.
     */
    fun reportTrackUrlUp(url: String, isSuccess: Boolean, statusCode: String) {
        trackingStats.videoPlayTrack(isSuccess).withExtra1(url).withExtra2(statusCode).report()
    }

    /**
     * Shares the pending flag with sendDeepLinkResult but sends deepInstallUrls, and when
     * isSuccess is true it reports webDeepLinkResult(false).
     */
    fun sendDeepLinkSuccess(isSuccess: Boolean) {
        if (deepLinkPending) {
            deepLinkPending = false
            if (isSuccess) {
                trackingStats.webDeepLinkResult(false).report()
            }
            ReportManager.doReport(deepInstallUrls)
        }
    }

    /**
     * Unguarded per-URL result, reported through the clickTrack event.
     */
    fun reportTrackUrlEnd(url: String, isSuccess: Boolean, statusCode: String) {
        trackingStats.clickTrack(isSuccess).withExtra1(url).withExtra2(statusCode).report()
    }

    /**
     * Reports closeTrack once; later calls are ignored whatever their isSuccess value.
     */
    fun reportVideoCompleted(isSuccess: Boolean) {
        if (!videoEndReported) {
            videoEndReported = true
            trackingStats.closeTrack(isSuccess).report()
        }
    }

    /**
     * Unguarded, so every call reports the given result code.
     */
    fun reportResult(resultCode: String) {
        trackingStats.videoPlay(resultCode).report()
    }

    /**
     * Changes the URL only when adDownloadUrl is non-blank. The device id is preferred; otherwise
     * the OAID is used unless it is blank or "N/A". For example, "t?a=1" with an empty device id
     * and OAID "xyz" gives "t?a=1&oaid=xyz".
     */
    fun appendImeiOrOaid(clickUrl: String): String {
        var result = clickUrl
        if (adDownloadUrl.isNotBlank()) {
            val imei = AdDeviceInfo.getDeviceId(AppContextHolder.getContext())
            val extraParam = when {
                imei.isNotEmpty() -> "&imei=$imei"
                else -> {
                    val oaid = OaidFetcher.getOaid()
                    if (oaid.isNotBlank() && oaid != "N/A") "&oaid=$oaid" else ""
                }
            }
            result += extraParam
        }
        return result
    }

    /**
     * Builds a decimal string from String.hashCode of the four text fields joined with fixed
     * separators, so "ab"+"c" and "a"+"bc" hash differently. The result can be negative, different
     * offers can share a value, and all four fields must already be set by parse.
     */
    fun computeHash(): String = StringBuilder().append("AAAA")
        .append(adTitle).append("BBBB")
        .append(adDescription).append("CCCC")
        .append(adCallToAction).append("DDDD")
        .append(adApplicationId).append("EEEE")
        .toString().hashCode().toString()
}
