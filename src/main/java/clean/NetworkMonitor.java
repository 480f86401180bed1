package clean;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Follows whether the device has a network.
 */
public class NetworkMonitor {
    private static volatile boolean connected;
    private static volatile ConnectivityManager legacyManager;

    public static void init(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            legacyManager = cm;
            return;
        }
        connected = cm.getActiveNetwork() != null;
        cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                connected = true;
            }

            @Override
            public void onLost(Network network) {
                connected = false;
            }
        });
    }

    public static boolean isConnected() {
        ConnectivityManager legacy = legacyManager;
        if (legacy != null) {
            NetworkInfo info = legacy.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
        return connected;
    }
}
