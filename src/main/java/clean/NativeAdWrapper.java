/*
 * Front for one AdObject native ad. Getters turn a null ad or empty strings into "" and into fixed
 * defaults, prepare binds the ad to views described by NativeRenderOptions, and destroy detaches
 * the listener before destroying the ad. prepare and destroy check isDestroyed first. A null ad
 * counts as not destroyed, not expired and native.
 */
package clean;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

/**
 * 信息流广告
 */
public class NativeAdWrapper extends AdInstance {
    /**
     * Holds the application context taken from the constructor argument, not the argument itself.
     */
    final Context appContext;
    final AdObject ad;

    public boolean isImpressionRecorded() {
		if (ad != null) {
			return ad.isRecordedImpression();
		}
		return false;
	}

    public NativeAdWrapper(Context appContext, AdObject object) {
        // appContext must not be null, since getApplicationContext is called on it.
        this.appContext = appContext.getApplicationContext();
        ad = object;
    }

    public void setEventListener(AdEventListener listener) {
        if (ad != null) {
            ad.setNativeEventListener(listener);
        }
    }

    public String getUnitId() {
        if (ad == null || TextUtils.isEmpty(ad.getUnitId())) {
            return "";
        }
        return ad.getUnitId();
    }

    public String getTitle() {
        if (ad == null || TextUtils.isEmpty(ad.getTitle())) {
            return "";
        }
        return ad.getTitle();
    }

    public String getText() {
        if (ad == null || TextUtils.isEmpty(ad.getText())) {
            return "";
        }
        return ad.getText();
    }

    public String getMainImageUrl() {
        if (ad == null || TextUtils.isEmpty(ad.getMainImageUrl())) {
            return "";
        }
        return ad.getMainImageUrl();
    }

    public void removeExpressParent() {
        if (ad != null) {
            ad.setRemoveExpressAdParentView();
        }
    }

    public AdCategory getAdCategory() {
        // With no ad, the category defaults to AD_TYPE_IMAGE; getAdAction likewise defaults to
        // TYPE_OTHER.
        if (ad == null) {
            return AdCategory.AD_TYPE_IMAGE;
        }
        return ad.getAdCategory();
    }

    public AdAction getAdAction() {
        if (ad == null) {
            return AdAction.TYPE_OTHER;
        }
        return ad.getAdAction();
    }

    public String getIconImageUrl() {
        if (ad == null || TextUtils.isEmpty(ad.getIconImageUrl())) {
            return "";
        }
        return ad.getIconImageUrl();
    }

    public boolean isDestroyed() {
        if (ad == null) {
            return false;
        }
        return ad.isDestroyed();
    }

    public boolean isExpired() {
        if (ad == null) {
            return false;
        }
        return ad.isExpired();
    }

    public AdObject getAd() {
        return ad;
    }

    public boolean isNative() {
        // A null ad reports true here, while isDestroyed and isExpired report false.
        if (ad == null) {
            return true;
        }
        return ad.isNative();
    }

    public String getPlacementId() {
        if (ad == null || TextUtils.isEmpty(ad.getPlacementId())) {
            return "";
        }
        return ad.getPlacementId();
    }

    public String getSourceTag() {
        // Unlike the other string getters, this returns ad.sourceTag as it is, so a null tag comes
        // back as null.
        if (ad == null) {
            return "";
        }
        return ad.sourceTag;
    }

    public String getSourceTypeTag() {
        if (ad == null || TextUtils.isEmpty(ad.sourceTypeTag)) {
            return "";
        }
        return ad.sourceTypeTag;
    }

    public void prepare(NativeRenderOptions options) {
        // Skips work when destroyed and otherwise delegates with no clickable views; the overload
        // checks isDestroyed again.
        if (isDestroyed()) {
            return;
        }

        prepare(options, null);
    }

    public void prepare(NativeRenderOptions options, List<View> clickableViews) {
        if (isDestroyed()) {
            return;
        }

        // options must not be null, since its container is read here. The binding is built even
        // when ad is null, and is then unused.
        ViewBinding binding = ViewBinding.create(options.container, options);
        if (ad != null) {
            ad.prepare(binding, clickableViews);
        }
    }

    public void destroy() {
        // Returns early when the ad already reports destroyed.
        if (isDestroyed()) {
            return;
        }

        if (ad != null) {
            // Clearing the listener first means the ad no longer holds the caller's listener once
            // destroyed.
            ad.setNativeEventListener(null);
            ad.destroy();
        }
    }

}
