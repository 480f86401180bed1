/*
 * Receives a loaded AdOffer, or a failure message with its code.
 */
package clean

interface AdLoadListener {
    fun onLoadSuccess(offer: AdOffer?)

    fun onLoadFailure(message: String?, code: Int)
}
