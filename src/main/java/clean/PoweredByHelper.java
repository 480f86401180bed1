package clean;

import android.content.Context;

import com.dranetix.av.R;

/**
 * The engine credit shown on the scan pages.
 */
public class PoweredByHelper {

    public static String getPoweredBy(Context context) {
        return context.getString(R.string.av_powered_by);
    }
}
