package clean;

/**
 * The floating ad slot of the tools tab: its placement is the configured floating id; the slot
 * remembers whether an ad was shown and is prepared again on each resume.
 */
public class AdHolder implements AdSlotConfig {

    public static class AdSlot {
        public boolean prepared;
        public boolean adShown;
        public CacheableAd ad;

        public AdSlot prepare() {
            prepared = true;
            return this;
        }

        public AdSlot refresh(boolean adShown, CacheableAd ad) {
            this.adShown = adShown;
            this.ad = ad;
            return this;
        }

        public void show() {
            if (ad != null && prepared) {
                adShown = true;
            }
        }
    }

    private final AdSlot adSlot = new AdSlot();
    private final AdEvent.AdEventBuilder adSource = AdEvent.createPageEvent("function_floating", null);

    public AdSlot getAdSlot() {
        return adSlot;
    }

    @Override
    public String getPlacementId() {
        return PrefsConfig.getInstance(AppContextHolder.getContext()).getFloatingId();
    }

    @Override
    public String getAdUnitId() {
        return getPlacementId();
    }

    @Override
    public String getCacheKey() {
        return "function_floating";
    }

    @Override
    public int getTemplateType() {
        return 0;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public boolean isMuted() {
        return true;
    }

    @Override
    public AdEvent.AdEventBuilder getReportBuilder() {
        return adSource.setPositionId(getPlacementId());
    }
}
