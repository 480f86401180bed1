/*
 * Reward ad events: reward granted, display, close and click.
 */
package clean

interface RewardAdListener {
    fun onAdReward()
    fun onAdDisplay()
    fun onAdClose()
    fun onAdClick()
}
