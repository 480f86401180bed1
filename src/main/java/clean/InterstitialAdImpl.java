package clean;

import android.content.Context;

import org.saturn.stark.openapi.InterstitialWrapperAd;
import org.saturn.stark.openapi.InterstitialWrapperAdLisener;
import org.saturn.stark.openapi.InterstitialWrapperAdOptions;
import org.saturn.stark.openapi.InterstitialWrapperEventListener;

public class InterstitialAdImpl implements InterstitialAd {
    private InterstitialWrapperAd ad;

    public InterstitialAdImpl(Context context, String placementID, String adkey, InterstitialAdOptions options) {
        // Passes the application context so the SDK never receives the caller's Activity.
        ad=new InterstitialWrapperAd.Builder(context.getApplicationContext(),placementID,adkey)
                .withInterstitialOptions(new InterstitialWrapperAdOptions.Builder()
                        .setMuted(options.isMuted()).setSourceTimeout(options.getTimeoutMs())
                        .build())
                .build();
    }

    @Override
    public void load() {
        ad.load();
    }

    /**
     * Cover and description are always null for interstitials.
     */
    @Override
    public String getCoverUrl() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public void setAdListener(final InterstitialAdLoadListener listener) {
        // A null listener leaves the SDK's current listener unchanged.
        if(null!=listener) {
            InterstitialWrapperAdLisener wrapperListener = new InterstitialWrapperAdLisener() {
            };
            ad.setAdListener(wrapperListener);
        }

    }

    @Override
    public void show() {
        ad.show();
    }

    @Override
    public boolean isLoaded() {
        return ad.isAdLoaded();
    }

    @Override
    public void setEventListener(NativeAdEventListener listener) {
        InterstitialWrapperEventListener eventListener=new InterstitialWrapperEventListener() {
        };
        this.ad.setEventListener(eventListener);

    }
}
