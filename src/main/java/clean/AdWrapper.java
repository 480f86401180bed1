package clean;

import android.content.Context;

/**
 * Delegates every call to one MediationNativeAdLoader. After destroy the loader is null, every call does
 * nothing, and isReady returns false.
 */
public class AdWrapper {
    private MediationNativeAdLoader loader;

    public AdWrapper(Context context, String unitId, String placementId, AdLoadConfig options) {
        loader = new MediationNativeAdLoader(context, unitId, placementId, options);
    }

    public void setAdListener(AdListener listener) {
        if (loader != null) {
            loader.setAdListener(listener);
        }
    }

    public void load() {
        if (loader != null) {
            loader.load();
        }
    }


    public void show() {
        if (loader != null) {
            loader.show();
        }
    }


    public boolean isReady() {
        if (loader != null) {
            return loader.isAvailable();
        }
        return false;
    }

    /**
     * Drops the loader for good, so this wrapper cannot load again.
     */
    public void destroy() {
        if (loader != null) {
            loader.release();
            loader = null;
        }
    }
}
