package clean

/**
 * The own ad library's cloud switches, read from its .prop file through PropFile.
 */
object SspPropReader {
    private const val PROP_FILE = "ssp_lib.prop"

    /** Where the ad request is posted. */
    val serverUrl: String
        get() = PropFile.getString(PROP_FILE, "server_url", "https://ssp.example/v1/ads")

    /** "<placementId>:<0|1>" entries, or one value for all; "0" reports the impression as soon as the view is built. */
    val trackImpressWhenDisplayStr: String
        get() = PropFile.getString(PROP_FILE, "track_impress_when_display", "1")

    /** "<placementId>:<ms>" entries: the delay of the impression after the video starts; "0" for none. */
    val mediaViewStartPlayImpressTime: String
        get() = PropFile.getString(PROP_FILE, "start_play_impress_time", "0")

    val isDownLoadDoubleCheckPopEnable: Boolean
        get() = PropFile.getBoolean(PROP_FILE, "download_double_check_pop", false)

    /** The ad positions, comma-separated, whose downloads ask first. */
    fun isDownLoadPositionPopEnable(extra: String): Boolean =
        PropFile.getString(PROP_FILE, "download_position_pop", "").split(",").contains(extra)

    /** The app packages, comma-separated, whose deep links are opened in the app. */
    val deepLinkPackageAppMatch: String
        get() = PropFile.getString(PROP_FILE, "deeplink_package_app_match", "")
}
