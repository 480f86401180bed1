package clean;

/**
 * The cloud settings of a page type's ads: on or off, and how many rows lie between two ads.
 */
public class PageAdConfig {
    private final int adType;

    private PageAdConfig(int adType) {
        this.adType = adType;
    }

    public static PageAdConfig forType(int adType) {
        return new PageAdConfig(adType);
    }

    public boolean isEnabled() {
        return TradeConfig.getInt("news_ad_enable_" + adType, 0) == 1;
    }

    public int getInterval() {
        return TradeConfig.getInt("news_ad_interval_" + adType, 4);
    }
}
