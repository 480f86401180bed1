/*
 * Card data for view type 24 that holds a PicItem payload and a count through plain getters and
 * setters. getType returns the view type, so the card list and the handler chain agree.
 */
package clean;

public class ExeHolderItem extends BaseCardItem implements CleanItem {

    private PicItem payload;
    private int count;

    public PicItem getPayload() {
        return payload;
    }

    public void setPayload(PicItem payload) {
        this.payload = payload;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getViewType() {
        return 24;
    }

    /**
     * The same type on the home page's handler chain.
     */
    @Override
    public int getType() {
        return getViewType();
    }
}
