package clean;

import android.view.View;

import java.util.List;

/**
 * A native ad as a network hands it over: its texts and images, its place and source, and its
 * state. Each network adapter fills the fields and binds the views in prepare.
 */
public abstract class AdObject {
    public String sourceTag;
    public String sourceTypeTag;
    protected String unitId;
    protected String placementId;
    protected String title;
    protected String text;
    protected String mainImageUrl;
    protected String iconImageUrl;
    protected AdCategory adCategory = AdCategory.AD_TYPE_IMAGE;
    protected AdAction adAction = AdAction.TYPE_OTHER;
    protected long expireTime;
    private boolean recordedImpression;
    private boolean destroyed;
    private AdEventListener eventListener;

    public abstract void prepare(ViewBinding binding, List<View> clickableViews);

    public boolean isNative() {
        return true;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public AdCategory getAdCategory() {
        return adCategory;
    }

    public AdAction getAdAction() {
        return adAction;
    }

    public boolean isExpired() {
        return expireTime > 0 && System.currentTimeMillis() > expireTime;
    }

    public boolean isRecordedImpression() {
        return recordedImpression;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void setNativeEventListener(AdEventListener listener) {
        eventListener = listener;
    }

    public void setRemoveExpressAdParentView() {
    }

    protected void notifyImpressed() {
        recordedImpression = true;
        if (eventListener != null) {
            eventListener.onAdImpression();
        }
    }

    protected void notifyClicked() {
        if (eventListener != null) {
            eventListener.onAdClicked();
        }
    }

    public void destroy() {
        destroyed = true;
        eventListener = null;
    }
}
