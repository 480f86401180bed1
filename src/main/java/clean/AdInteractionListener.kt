package clean

/**
 * Lifecycle events of a shown ad.
 */
interface AdInteractionListener {
    /*** 展示  */
    fun onImpression()

    /*** 关闭  */
    fun onClose()

    /*** 点击  */
    fun onClick()

}
