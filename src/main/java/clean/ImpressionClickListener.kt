/*
 * Receives impression and click events, as set on a NativeAd.
 */
package clean

interface ImpressionClickListener {
    fun onImpression()

    fun onClick()
}
