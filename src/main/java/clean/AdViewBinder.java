package clean;

import android.view.ViewGroup;

/**
 * Fluent view-id setup. Each setter returns the binder for chaining before build.
 */
public interface AdViewBinder {
    AdViewBinder setLayoutId(int layoutId);

    AdViewBinder setTitleId(int titleId);

    AdViewBinder setDescId(int descId);

    AdViewBinder setIconId(int iconId);

    AdViewBinder setMediaId(int mediaId);

    AdViewBinder setCtaId(int ctaId);

    AdViewBinder attachTo(ViewGroup adContainer);

    /**
     * The view that names the ad's network; the networks here name none.
     */
    default AdViewBinder setAdSourceId(int adSourceId) {
        return this;
    }

    void build();
}
