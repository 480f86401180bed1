/*
 * Receives either a loaded reward presenter or a failure message and code.
 */
package clean

interface AdLoadCallback {
    fun loadSuccess(interactionAd: RewardAdPresenter?)

    fun loadFailed(errorMessage: String?, errorCode: Int)
}
