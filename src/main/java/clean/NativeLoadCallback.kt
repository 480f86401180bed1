/*
 * Receives a loaded FeedAd, or an error code and message.
 */
package clean

interface NativeLoadCallback {
    fun onAdLoaded(ad: FeedAd)

    fun onFailed(errorCode: Int, errorMessage: String)
}
