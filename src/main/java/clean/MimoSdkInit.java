package clean;

import android.content.Context;

import com.miui.zeus.mimo.sdk.MimoSdk;

/**
 * Starts the Xiaomi MIMO ad SDK once for all the Xiaomi adapters.
 */
public class MimoSdkInit {
    public static boolean initialized;

    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        MimoSdk.init(context.getApplicationContext());
        initialized = true;
    }
}
