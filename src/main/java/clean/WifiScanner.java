package clean;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.Looper;

import com.albeno.wifi.WifiGuardian;

/**
 * The six-step Wi-Fi check of the connected network: connection, encryption, gateway, DNS,
 * network access and encryption strength. The checks run off the main thread; the callback gets
 * each result on the main thread, in order, up to the first step that finds a problem.
 */
public class WifiScanner {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static Context getContext() {
        return WifiGuardian.getConfig().getContext();
    }

    public static String getCurrentSsid() {
        WifiInfo info = new WifiInfoProvider(getContext()).getConnectionInfo();
        return info == null ? "" : WifiUtils.cleanSsid(info.getSSID());
    }

    public static void startScan(final WifiScanCallback callback) {
        final Context context = getContext();
        post(new Runnable() {
            @Override
            public void run() {
                callback.onScanStart();
            }
        });
        ThreadPool.executor.execute(new Runnable() {
            @Override
            public void run() {
                WifiInfoProvider provider = new WifiInfoProvider(context);
                final boolean connected = WifiUtils.isWifiConnected(context);
                WifiInfo info = provider.getConnectionInfo();
                final boolean safe = connected && info != null
                        && !WifiUtils.cleanSsid(info.getSSID()).isEmpty();
                ScanResult scanResult = provider.getCurrentScanResult();
                String capabilities = scanResult == null || scanResult.capabilities == null
                        ? "" : scanResult.capabilities;
                final int securityType = capabilities.contains("WPA") || capabilities.contains("WEP")
                        || capabilities.contains("SAE") || capabilities.contains("EAP") ? 0 : 1;
                DhcpInfo dhcp = provider.getDhcpInfo();
                final int gatewayResult = dhcp != null && dhcp.gateway != 0 ? 0 : 1;
                final int dnsResult = dhcp != null && (dhcp.dns1 != 0 || dhcp.dns2 != 0) ? 0 : 1;
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
                final int networkResult = active != null && active.isConnected() ? 0 : 1;
                final int strengthResult = capabilities.contains("WEP") ? 1 : 0;
                post(new Runnable() {
                    @Override
                    public void run() {
                        // The check stops at the first step that finds a problem.
                        callback.onStep0Result(connected, safe);
                        if (safe) {
                            callback.onStep1Result(securityType);
                        }
                        if (safe && securityType == 0) {
                            callback.onStep2Result(gatewayResult);
                        }
                        if (safe && securityType == 0 && gatewayResult == 0) {
                            callback.onStep3Result(dnsResult);
                        }
                        if (safe && securityType == 0 && gatewayResult == 0 && dnsResult == 0) {
                            callback.onStep4Result(networkResult);
                        }
                        if (safe && securityType == 0 && gatewayResult == 0 && dnsResult == 0 && networkResult == 0) {
                            callback.onStep5Result(strengthResult);
                        }
                        callback.onScanComplete();
                    }
                });
            }
        });
    }

    private static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
