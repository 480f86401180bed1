package org.lorvaria.mediation.core.wrapperads;

/**
 * The interstitial activity for the "tx1" source, which shows its ad from an activity of its own.
 */
public class GdtInterstitialActivity extends InterstitialAdActivity {
}
