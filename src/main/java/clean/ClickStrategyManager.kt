package clean

/**
 * Counts the clicks on each ad placement in this run, and when the last one came.
 */
object ClickStrategyManager {
    private val clicks = HashMap<String, Int>()
    private val lastClickTimes = HashMap<String, Long>()

    @Synchronized
    fun recordAdClick(placementId: String) {
        clicks[placementId] = (clicks[placementId] ?: 0) + 1
        lastClickTimes[placementId] = System.currentTimeMillis()
    }
}
