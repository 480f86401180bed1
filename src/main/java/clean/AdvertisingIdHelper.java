package clean;

import android.content.Context;

/**
 * The advertising id. This build has no advertising-id service, so there is none (null) and ad
 * tracking stays as AdTrackingState holds it.
 */
public class AdvertisingIdHelper {

    public static String getAaid(Context context) {
        return null;
    }
}
