package clean;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.List;

/**
 * The Wi-Fi connection as the system reports it: connection info, DHCP info, and the scan entry
 * of the connected network.
 */
public class WifiInfoProvider {
    private final WifiManager wifiManager;

    public WifiInfoProvider(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public WifiInfo getConnectionInfo() {
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }

    public DhcpInfo getDhcpInfo() {
        return wifiManager == null ? null : wifiManager.getDhcpInfo();
    }

    /** The scan result of the connected network, by BSSID or else by SSID; null when not seen. */
    public ScanResult getCurrentScanResult() {
        WifiInfo info = getConnectionInfo();
        if (info == null || wifiManager == null) {
            return null;
        }
        List<ScanResult> results = wifiManager.getScanResults();
        if (results == null) {
            return null;
        }
        String ssid = WifiUtils.cleanSsid(info.getSSID());
        for (ScanResult result : results) {
            if (!TextUtils.isEmpty(info.getBSSID()) && info.getBSSID().equalsIgnoreCase(result.BSSID)) {
                return result;
            }
        }
        for (ScanResult result : results) {
            if (!TextUtils.isEmpty(ssid) && ssid.equals(result.SSID)) {
                return result;
            }
        }
        return null;
    }
}
