/*
 * Wraps an optional AdRequest and exposes its source type tag and placement id, returning empty
 * strings until setAd supplies one.
 */
package clean;

public class AdInfoWrapper extends AdInstance {

    private AdRequest ad;
    public String getSourceType() {
        if (ad != null) {
            return ad.getSourceTypeTag();
        }
        return "";
    }

    public String getPlacementId() {
        if (ad != null) {
            return ad.getPlacementId();
        }
        return "";
    }

    public void setAd(AdRequest ad) {
        this.ad = ad;
    }
}
