package clean;

/**
 * The ad placement of a page type (8: portrait video feed).
 */
public class AdPlacement2 {
    private final int adType;

    private AdPlacement2(int adType) {
        this.adType = adType;
    }

    public static AdPlacement2 forType(int adType) {
        return new AdPlacement2(adType);
    }

    public String getPlacementId() {
        return "news_native_" + adType;
    }
}
