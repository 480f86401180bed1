package org.lorvaria.mediation.core.wrapperads;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import clean.AdCache;
import clean.AdRequest;

/**
 * Shows the splash ad stored in AdCache under the placement id of the intent, full screen; with
 * none there, it closes at once.
 */
public class SplashAdActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdRequest request = AdCache.take(getIntent().getStringExtra("placementId"));
        if (request == null || request.splashAd == null) {
            finish();
            return;
        }
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        request.splashAd.show(container);
    }
}
