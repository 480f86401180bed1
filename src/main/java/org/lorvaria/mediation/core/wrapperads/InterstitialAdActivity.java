package org.lorvaria.mediation.core.wrapperads;

import android.app.Activity;
import android.os.Bundle;

import clean.AdCache;
import clean.AdRequest;

/**
 * Shows the interstitial stored in AdCache under the placement id of the intent; with none there,
 * it closes at once.
 */
public class InterstitialAdActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdRequest request = AdCache.take(getIntent().getStringExtra("placementId"));
        if (request == null || request.interstitialAd == null) {
            finish();
            return;
        }
        request.interstitialAd.show();
        finish();
    }
}
