package clean;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.lorvaria.ssplib.MediaView;

import java.util.ArrayList;
import java.util.List;

/**
 * A loaded NativeAdWrapper seen as a NativeAd. It has no media view of its own.
 */
public class WrapperNativeAd implements NativeAd {
    private final NativeAdWrapper ad;

    public WrapperNativeAd(NativeAdWrapper ad) {
        this.ad = ad;
    }

    @Override
    public String getTitle() {
        return ad.getTitle();
    }

    @Override
    public String getDescription() {
        return ad.getText();
    }

    @Override
    public String getIconUrl() {
        return ad.getIconImageUrl();
    }

    @Override
    public String getImageUrl() {
        return ad.getMainImageUrl();
    }

    @Override
    public String getButtonText() {
        AdAction action = ad.getAdAction();
        return action == null ? "" : action.name();
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, View imageView, List<? extends View> clickViews) {
        List<View> views = new ArrayList<>();
        for (View view : clickViews) {
            if (view != null) {
                views.add(view);
            }
        }
        if (imageView != null) {
            views.add(imageView);
        }
        ad.prepare(new NativeRenderOptions.NativeRenderOptionsBuilder(container).build(), views);
    }

    @Override
    public AdType getAdType() {
        return AdType.NATIVE_TYPE_156_100;
    }

    @Override
    public String getAdSource() {
        return ad.getSourceTag();
    }

    @Override
    public void setInteractionListener(final ImpressionClickListener interactionListener) {
        ad.setEventListener(new AdEventListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdImpression() {
                interactionListener.onImpression();
            }

            @Override
            public void onAdClicked() {
                interactionListener.onClick();
            }
        });
    }

    @Override
    public MediaView createMediaView(Context context) {
        return null;
    }
}
