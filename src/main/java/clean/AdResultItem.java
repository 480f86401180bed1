package clean;

import com.miletix.filesgo.ui.result.ResultItem;

/**
 * The ad card of a result page: a loaded native ad, shown in the ad row (type 100).
 */
public class AdResultItem extends ResultItem {
    public NativeAdWrapper nativeAd;

    @Override
    public int getViewType() {
        return 100;
    }
}
