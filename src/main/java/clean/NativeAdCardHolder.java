/*
 * Shows a native or banner ad as a card in the result list and reports its events to analytics.
 * bind takes an AdResultItem, stops any earlier shake animation and reports an ad_show event.
 * bindNativeAd then picks the native or banner container, prepares the ad with matching render
 * options and installs an event listener that reports impressions and clicks and forwards
 * dislikes. A dislike tap on the icon and a dislike event from the ad both pass the bound item to
 * its listener. When the config flag is 1 and the scene is 308, the call-to-action view starts a
 * looping shake.
 */
package clean;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miletix.filesgo.R;

import org.lorvaria.mediation.openapi.NativeAdContainer;

public class NativeAdCardHolder extends RecyclerItemHolder implements View.OnClickListener {
    private Context context;
    /**
     * Item from the last bind. Dislike handling ignores events while it is null.
     */
    private AdResultItem cardData;
    private NativeAdContainer adContainer;
    private FrameLayout bannerContainer;
    /**
     * Scene code passed in by the creator. reportAdEvent maps it to analytics names, and bind uses
     * it to decide whether to shake.
     */
    private int adScene;
    private String placement;
    private ImageView dislikeView;
    /**
     * Animation from the last playShakeAnimation, kept so the next bind can detach its listener
     * and cancel it.
     */
    private Animation shakeAnimation;
    private View rootView;
    private TextView ctaView;

    public NativeAdCardHolder(Context context, View view, int layoutId, String placement, int adScene) {
        super(view);
        this.context = context;
        this.adScene = adScene;
        this.placement = placement;
        adContainer = view.findViewById(R.id.native_ad_container);
        bannerContainer = view.findViewById(com.kot.applock.R.id.banner_container);

        dislikeView = view.findViewById(R.id.img_juhe_native_dislike);
        ctaView = view.findViewById(R.id.call_to_action);

        this.rootView = view;
        // With the card stroke setting on, the native container gets the stroke background and the
        // elevation layout is shown.
        if (SettingsManager.getInstance(context).isCardStrokeEnabled()) {
            adContainer.setBackground(
                    context.getDrawable(R.drawable.selector_crad_ad_stroke_bg));
            view.findViewById(R.id.fl_elevation_layout).setVisibility(View.VISIBLE);
        }
        // The dislike icon consumes every touch and acts only when the finger is lifted.
        dislikeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    NativeAdCardHolder.this.onClick(dislikeView);
                }
                return true;
            }
        });
    }

    /**
     * Exactly one of the two containers is visible afterwards. The banner container is emptied
     * before reuse, so a previous banner does not stay in it.
     */
    private void bindNativeAd(final NativeAd ad) {
        NativeRenderOptions options = null;
        if(ad.isNative()){
            adContainer.setVisibility(View.VISIBLE);
            bannerContainer.setVisibility(View.GONE);
            options = new NativeRenderOptions.Builder(adContainer)
                    .setTitleId(R.id.ads_titile).setTextId(R.id.ads_summary)
                    .setMediaId(R.id.ads_image).setAdChoicesId(com.shsp.cleanmaster.R.id.ads_choice)
                    .setIconId(R.id.ads_icon).setCtaId(R.id.call_to_action).
                            build();
        }else {
            adContainer.setVisibility(View.GONE);
            bannerContainer.setVisibility(View.VISIBLE);
            bannerContainer.removeAllViews();
            options = new NativeRenderOptions.Builder(bannerContainer)
                    .setCtaId(com.kot.applock.R.id.banner_container).build();
        }
        // The ad identifiers are read once and captured by the listener, so every later event
        // reports the same values.
        final String placementId = ad.getPlacementId();
        final String unitId = ad.getUnitId();
        final String sourceTypeTag = ad.getSourceTypeTag();
        final String sourceTag = ad.getSourceTag();
        ad.prepare(options);
        ad.setEventListener(new AdEventListener() {
            @Override
            public void onAdImpression() {
                reportAdEvent(adScene, ad, "ad_impression", placementId, unitId, sourceTag, sourceTypeTag);
            }

            @Override
            public void onAdClick() {
                reportAdEvent(adScene, ad, "ad_click", placementId, unitId, sourceTag, sourceTypeTag);
            }

            // A dislike from the ad does the same as tapping the dislike icon.
            @Override
            public void onDislike() {
                if (cardData != null && cardData.listener != null) {
                    cardData.listener.onItemClick(cardData);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the dislike icon is handled; its touch listener calls this on ACTION_UP.
        if (id == R.id.img_juhe_native_dislike) {
            if (cardData != null && cardData.listener != null) {
                cardData.listener.onItemClick(cardData);
            }
        }
    }

    @Override
    public void bind(Object item) {
        // Items other than AdResultItem are ignored. An item without a native ad is stored, but
        // nothing is shown or reported.
        if (item == null || !(item instanceof AdResultItem)) {
            return;
        }
        cardData = (AdResultItem) item;
        if (cardData.nativeAd == null) {
            return;
        }

        // The listener is removed before the cancel, so the restart in onAnimationEnd cannot start
        // the old shake again.
        if (shakeAnimation != null) {
            shakeAnimation.setAnimationListener(null);
            shakeAnimation.cancel();
        }


        final NativeAd ad = cardData.nativeAd;
        final String placementId = ad.getPlacementId();
        final String unitId = ad.getUnitId();
        final String sourceTypeTag = ad.getSourceTypeTag();
        final String sourceTag = ad.getSourceTag();
        // ad_show is reported on every bind, before the ad is prepared. Impressions and clicks are
        // reported later by the listener.
        reportAdEvent(adScene, cardData.nativeAd, "ad_show", placementId, unitId, sourceTag, sourceTypeTag);
        bindNativeAd(cardData.nativeAd);
        // The shake is on when the config value is 1, which is also the default, and only scene
        // 308 uses it.
        int btn_amin_enable = ConfigUtils.getInt(context.getApplicationContext(), "juhe_result_ads_config.prop", "btn_amin_enable", 1);
        if (btn_amin_enable == 1) {
            if (adScene == 308) {
                playShakeAnimation(ctaView, 4, 1000);
            }
        }
    }


    /**
     * Loads the shake resource, loops it by restarting it whenever it ends, starts it on the given
     * view and posts it on the event bus inside an AnimationEvent.
     */
    public void playShakeAnimation(View view, float counts, long startOffset) {
        shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake);
        // Restart the shake each time it ends so it keeps looping.
        shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.reset();
                animation.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.startAnimation(shakeAnimation);
        EventBusHolder.getDefault().post(new AnimationEvent(shakeAnimation));

    }


    /**
     * Maps the ad's action type to a label: download gives install, browser and other give view,
     * dial gives dial, and anything else gives an empty string. It then maps the scene code to
     * module and page names and logs one native ad event. For example, 302 logs under CpuCooler on
     * CpuCoolerResultPage. Scenes other than the eight listed log nothing.
     */
    public static void reportAdEvent(int adScene, NativeAd ad, String evt, String placementId, String unitId, String sourceTag, String sourceTypeTag) {
        String action = "";
        switch (ad.getAdAction()) {
            case TYPE_DOWNLOAD:
                action = "install";
                break;
            case TYPE_BROWSER:
                action = "view";
                break;
            case TYPE_DIAL:
                action = "dial";
                break;
            case TYPE_OTHER:
                action = "view";
                break;
            default:
                action = "";
                break;
        }

        // Each case passes the same arguments apart from the module and page names, and the last
        // argument is always empty.
        switch (adScene) {
            case 302:
                ScreenAnalytics.logAdEvent("CpuCooler", unitId, evt, "CpuCoolerResultPage",
                        sourceTag, "native",
                        sourceTypeTag, action, placementId, "");
                break;
            case 303:
                ScreenAnalytics.logAdEvent("JunkFiles", unitId, evt, "JunkFilesResultPage",
                        sourceTag, "native",
                        sourceTypeTag, action, placementId, "");
                break;
            case 315:
                ScreenAnalytics.logAdEvent("FullScan", unitId, evt, "FullScanResultPage",
                        sourceTag, "native",
                        sourceTypeTag, action, placementId, "");
                break;
            case 307:
                ScreenAnalytics.logAdEvent("MemoryBoost", unitId, evt, "MemoryBoostResultPage",
                        sourceTag, "native",
                        sourceTypeTag, action, placementId, "");
                break;
            case 305:
                ScreenAnalytics.logAdEvent("AntiVirus", unitId, evt, "VirusResultPage",
                        sourceTag, "native",
                        sourceTypeTag, action, placementId, "");
                break;
            case 308:
                ScreenAnalytics.logAdEvent("NotifyCleaner", unitId, evt, "NotifyCleanerResultPage",
                        sourceTag, "native",
                        sourceTypeTag, action, placementId, "");
                break;
            case 319:
                ScreenAnalytics.logAdEvent("notifylist", unitId, evt, "NotifyCleanerListPage",
                        sourceTag, "native",
                        sourceTypeTag, action, placementId, "");
                break;
            case 318:
                ScreenAnalytics.logAdEvent("functionpage", unitId, evt, "MenuPage",
                        sourceTag, "native",
                        sourceTypeTag, action, placementId, "");
                break;

            default:
                break;

        }
    }
}
