package org.lorvaria.mediation.core.wrapperads;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import clean.AdCache;
import clean.AdRequest;
import clean.NativeViewConfig;

/**
 * Shows the native ad stored in AdCache under the placement id of the intent as an interstitial,
 * in the layout of the view config set before the start; with no ad, it closes at once.
 */
public class NativeAdActivity extends Activity {
    private static NativeViewConfig viewConfig;

    /** Clears the view config of the previous ad. */
    public static void clearViewConfig() {
        viewConfig = null;
    }

    public static void setViewConfig(NativeViewConfig config) {
        viewConfig = config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdRequest request = AdCache.take(getIntent().getStringExtra("placementId"));
        if (request == null || request.nativeAd == null || viewConfig == null) {
            finish();
            return;
        }
        ViewGroup root = viewConfig.container;
        if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        setContentView(root);
        if (request.getEventListener() != null) {
            request.getEventListener().onAdImpression();
        }
    }
}
