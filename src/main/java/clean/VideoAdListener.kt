/*
 * Video ad events: click, impression, skip tap and time over.
 */
package clean

interface VideoAdListener {

    /*** 点击  */
    fun onClick()

    /*** 展示  */
    fun onImpression()

    fun onSkipClick()

    fun onTimeOver()

}
