/*
 * Delivers a loaded NativeAd, or a failure message and code.
 */
package clean

/*** 自渲染广告的监听  */
interface SelfRenderAdListener {
    fun loadFail(errorMessage: String?, errorCode: Int)

    fun loadSuccess(interactionAd: NativeAd?)

}
