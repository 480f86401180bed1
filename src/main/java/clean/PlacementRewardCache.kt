/*
 * Holds one reward ad per placement id until it is taken. Taking removes the entry, and if no ad
 * was put first, the !! throws.
 */
package clean

import java.util.HashMap

object PlacementRewardCache {

    private val rewardAds = HashMap<String, RewardAdPresenter>()

    fun takeRewardAd(placementId: String): RewardAdPresenter {
        return rewardAds.remove(placementId)!!
    }

    fun putRewardAd(placementId: String, sspRewardAd: RewardAdPresenter) {
        rewardAds[placementId] = sspRewardAd
    }
}
