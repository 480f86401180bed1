package clean;

/**
 * The ad placement of a page type (8: portrait video feed).
 */
public class PageAdPlacement {
    private final int adType;

    private PageAdPlacement(int adType) {
        this.adType = adType;
    }

    public static PageAdPlacement forType(int adType) {
        return new PageAdPlacement(adType);
    }

    public String getPlacementId() {
        return "news_native_" + adType;
    }
}
