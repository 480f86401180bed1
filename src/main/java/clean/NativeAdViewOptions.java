package clean;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import java.util.Map;

/**
 * Binding settings; NewsNativeAdWrapper copies each one into an AdViewBinder built on getContainer().
 */
public interface NativeAdViewOptions {
    ViewGroup getContainer();

    int getTitleId();

    int getTextId();

    int getIconId();

    int getMediaId();

    int getCtaId();

    String getTag();

    int getAdChoicesId();

    Bitmap getLogo();

    int getTimeoutSec();

    Map<String, Integer> getExtras();

    boolean isClickable();
}
