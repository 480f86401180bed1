package clean;

/**
 * An express (template) ad as a network hands it over: shown by the network itself.
 */
public abstract class ExpressAd {
    public String sourceTag;
    public String sourceTypeTag;
    public String mPlacementId;
    protected long expireTime;
    protected boolean displayed;

    public abstract void show();

    public boolean isDisplayed() {
        return displayed;
    }

    public boolean isExpired() {
        return expireTime > 0 && System.currentTimeMillis() > expireTime;
    }

    public void destroy() {
    }
}
