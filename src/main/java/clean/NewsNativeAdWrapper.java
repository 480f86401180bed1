package clean;

/**
 * Adapts a NativeAd to NewsNativeAd. The listener, binding and destroy calls do nothing when the
 * wrapped ad is null, but the getters read it directly and throw NullPointerException.
 */
public class NewsNativeAdWrapper implements NewsNativeAd {
    private NativeAd ad;

    public NewsNativeAdWrapper(NativeAd ad) {
        this.ad = ad;
    }


    @Override
    public void setAdListener(final NativeAdEventListener listener) {
        if (null != ad) {
            // Each callback checks the listener, so passing null installs a listener that drops
            // every event.
            AdEventListener eventListener = new AdEventListener() {
                @Override
                public void onAdShown() {
                    if (null != listener)
                        listener.onAdShown();
                }

                @Override
                public void onAdClosed() {
                    if (null != listener)
                        listener.onAdClosed();
                }


                @Override
                public void onAdClicked() {
                    if (null != listener)
                        listener.onAdClicked();
                }
            };
            ad.setEventListener(eventListener);
        }

    }

    @Override
    public String getPlacementId() {
        return ad.getPlacementId();
    }

    @Override
    public String getAdTitle() {
        return ad.getTitle();
    }

    @Override
    public AdMediaType getMediaType() {
        // The category's enum name must match a AdMediaType constant exactly, or valueOf throws
        // IllegalArgumentException.
        return AdMediaType.fromName(ad.getAdCategory().name());
    }

    @Override
    public ClickAction getClickAction() {
        // The action's enum name must match a ClickAction constant exactly, or valueOf throws
        // IllegalArgumentException.
        return ClickAction.fromName(ad.getAdAction().name());
    }

    @Override
    public String getAdBody() {
        return ad.getText();
    }

    @Override
    public boolean isDeepLink() {
        return ad.isNative();
    }

    @Override
    public String getIconUrl() {
        return ad.getIconImageUrl();
    }

    @Override
    public String getCoverUrl() {
        return ad.getMainImageUrl();
    }

    @Override
    public String getDescription() {
        return ad.getText();
    }

    @Override
    public void bindView(NativeAdViewOptions options) {
        if (null != ad) {
            // The icon id is passed twice, once alone and once paired with the tag.
            AdViewBinder binder = new AdViewBinder.AdViewBinderBuilder(options.getContainer())
                    .setTitleId(options.getTitleId())
                    .setTextId(options.getTextId())
                    .setIconId(options.getIconId())
                    .setMediaId(options.getMediaId())
                    .setCtaId(options.getCtaId())
                    .setExtras(options.getExtras())
                    .setIconIdWithTag(options.getIconId(), options.getTag())
                    .setAdChoicesId(options.getAdChoicesId())
                    .setLogo(options.getLogo())
                    .setClickable(options.isClickable())
                    .setTimeoutSec(options.getTimeoutSec())
                    .build();
            ad.prepare(binder);
        }

    }

    @Override
    public void destroy() {
        if (null != ad) {
            // Detaches the ad, then destroys it, which also drops its listener. The reference is
            // kept, so the getters still work afterwards.
            ad.removeExpressParent();
            ad.destroy();
        }

    }
}
