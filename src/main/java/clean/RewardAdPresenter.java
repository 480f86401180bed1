package clean;

/**
 * A loaded rewarded ad, as handed to AdLoadCallback and kept by PlacementRewardCache.
 */
public class RewardAdPresenter {
}
