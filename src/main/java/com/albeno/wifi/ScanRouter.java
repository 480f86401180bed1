package com.albeno.wifi;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Where a finished Wi-Fi check goes. The default router sends a network with problems to the
 * system Wi-Fi settings, to switch networks, and tells the user how many were found; a safe
 * network just gets the message.
 */
public class ScanRouter {
    private static ScanResultRouter router = new ScanResultRouter();

    public static ScanResultRouter getRouter() {
        return router;
    }

    public static class ScanResultRouter {
        private boolean fromNotification;

        public void onFromNotification() {
            fromNotification = true;
        }

        public boolean isFromNotification() {
            return fromNotification;
        }

        public void route(Activity activity, ArrayList<Integer> failureCodes, String wifiName) {
            String name = wifiName == null ? "" : wifiName;
            if (failureCodes == null || failureCodes.isEmpty()) {
                Toast.makeText(activity, activity.getString(R.string.wifi_scan_safe, name), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, activity.getString(R.string.wifi_scan_risk, name, failureCodes.size()),
                        Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                intent.putIntegerArrayListExtra("wifi_failure_codes", failureCodes);
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                }
            }
            fromNotification = false;
        }
    }
}
