/*
 * Receives a loaded SspInterstitialAd, or a failure message with its code.
 */
package clean

interface LoadCallback {
    fun loadSuccess(ssplibAd: SspInterstitialAd?)

    fun loadFail(errorMessage: String?, errorCode: Int)

}
