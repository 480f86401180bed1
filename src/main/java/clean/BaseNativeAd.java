package clean;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * A native ad that a mediation network adapter loaded. An express-rendered one brings its own view
 * and is shown as a banner rather than bound to the native layout.
 */
public abstract class BaseNativeAd<T> extends AdObject {
    private boolean staticRender = true;

    public BaseNativeAd(Context context, BaseNativeAdLoader<T> loader, T ad) {
        placementId = loader.placementId;
    }

    public abstract void setContentNative(T ad);

    protected abstract void onPrepare(ViewBinding viewHolder, List creativeViewList);

    protected abstract void onDestroy();

    public abstract void showDislikeDialog();

    @Override
    public void prepare(ViewBinding binding, List<View> clickableViews) {
        onPrepare(binding, clickableViews);
    }

    @Override
    public boolean isNative() {
        return staticRender;
    }

    @Override
    public void destroy() {
        onDestroy();
        super.destroy();
    }

    public static class Builder {
        private final BaseNativeAd ad;
        private boolean staticRender = true;
        private boolean expressRender;

        public Builder(BaseNativeAd ad) {
            this.ad = ad;
        }

        public Builder setStaticRender(boolean staticRender) {
            this.staticRender = staticRender;
            return this;
        }

        public Builder setExpressRender(boolean expressRender) {
            this.expressRender = expressRender;
            return this;
        }

        public BaseNativeAd build() {
            ad.staticRender = staticRender && !expressRender;
            return ad;
        }
    }
}
