/*
 * Card for view type 22 carrying a cached ad and its callback; position starts at 0 and limit at
 * 265.
 */
package clean;

public class ScanResultItem extends BaseCardItem {
    public CacheableAd scanData;
    public AdCardViewHolder.Callback itemListener;
    public int position = 0;
    public int limit = 265;

    @Override
    public int getViewType() {
        return 22;
    }
}
