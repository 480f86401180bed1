package clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdPlacesTest {

    @Test
    public void adPlacesGetNoAdAndFallBack() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);

        // A result page's native ad: the load runs through the loader and reports no ad.
        final int[] failed = {0};
        AdHelper.getInstance().loadAd(327, app, "", new NativeAdLoadCallback() {
            @Override
            public void onLoadSuccess() {
                failed[0] = -1;
            }

            @Override
            public void onLoadFailed(NativeAdWrapper errorWrapper) {
                failed[0]++;
            }
        }, 32);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, failed[0]);
        assertNull(AdHelper.getInstance().getCachedAd(327));
        assertNull(AdHelper.getInstance().getInterstitialAd(704));
        assertTrue(!AdPolicyHelper.isPrimaryAdReady() && !AdPolicyHelper.isSecondaryAdReady());

        // The app-exit interstitial: nothing cached, so the caller is told it was not shown.
        final boolean[] notShown = {false};
        InterstitialManager.getInstance(app).preloadAd(9);
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialManager.getInstance(app).showAd(9, new InterstitialCallback() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdImpressed() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdNotShown() {
                notShown[0] = true;
            }
        });
        assertTrue(notShown[0]);

        // The splash ad: every source of the strategy fails, then the whole load.
        final int[] sourceFails = {0};
        final boolean[] splashFailed = {false};
        SplashAd splash = new SplashAd(app, "3020001", "pls:1,txs:2",
                new SplashAdOptions.Builder(AdType.TYPE_FULL_SCREEN)
                        .setContainer(new android.widget.FrameLayout(app)).setTimeout(5000).build());
        splash.setLoadListener(new SplashAdLoadListener() {
            @Override
            public void onAdFailed(AdError error) {
                splashFailed[0] = true;
            }

            @Override
            public void onAdLoaded(SplashAd ad, boolean fromCache) {
            }

            @Override
            public void onSourceLoaded(AdSourceResult source) {
            }

            @Override
            public void onSourceFailed(AdError error, AdSourceResult source) {
                sourceFails[0]++;
            }
        });
        splash.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, sourceFails[0]);
        assertTrue(splashFailed[0]);
    }

    @Test
    public void splashSourceIsAskedOfTheStartedXiaomiAdapter() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        // The app's ad start: HulkSdk starts the Xiaomi adapters.
        TradeSdk.init(app);

        final List<AdError> sourceErrors = new ArrayList<>();
        final boolean[] splashFailed = {false};
        SplashAd splash = new SplashAd(app, "3020001", "xms:2882303761",
                new SplashAdOptions.Builder(AdType.TYPE_FULL_SCREEN).setContainer(new FrameLayout(app)).build());
        splash.setLoadListener(new SplashAdLoadListener() {
            @Override
            public void onAdFailed(AdError error) {
                splashFailed[0] = true;
            }

            @Override
            public void onAdLoaded(SplashAd ad, boolean fromCache) {
            }

            @Override
            public void onSourceLoaded(AdSourceResult source) {
            }

            @Override
            public void onSourceFailed(AdError error, AdSourceResult source) {
                sourceErrors.add(error);
            }
        });
        splash.load();
        shadowOf(Looper.getMainLooper()).idle();
        // The answer is the MIMO SDK's own "no ad", not the mediation's "no such network".
        assertEquals(1, sourceErrors.size());
        assertEquals("no ad", sourceErrors.get(0).message);
        assertTrue(splashFailed[0]);
    }
}
