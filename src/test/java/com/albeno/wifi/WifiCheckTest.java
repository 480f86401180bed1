package com.albeno.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.albeno.wifi.ui.ScanRecordStore;
import com.albeno.wifi.ui.WifiScanActivity;
import com.albeno.wifi.ui.WifiSettingActivity;
import com.albeno.wifi.ui.WifiUnConnectActivity;
import com.miletix.filesgo.wifi.WifiConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Collections;

import clean.NetworkStatusHelper;
import clean.NetworkUtils;
import clean.PingUtils;
import clean.WifiScanRecord;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WifiCheckTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        clean.AppContextHolder.init(app);
        WifiGuardian.init(new WifiConfig(app));
    }

    private void connect(String ssid, String capabilities) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        shadowOf(wm).setConnectionInfo(info);
        shadowOf(wm).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance(ssid, "02:00:00:00:00:01", capabilities, -50, 2412)));
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0101A8C0;
        dhcp.dns1 = 0x0101A8C0;
        shadowOf(wm).setDhcpInfo(dhcp);
    }

    /** Runs the check to its end; returns the started activity after routing, if any. */
    private Intent runCheck(WifiScanActivity[] out) throws Exception {
        ActivityController<WifiScanActivity> c = Robolectric.buildActivity(WifiScanActivity.class).setup();
        out[0] = c.get();
        for (int i = 0; i < 40 && !c.get().isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        return shadowOf(c.get()).getNextStartedActivity();
    }

    @Test
    public void openThenProtectedThenNoWifi() throws Exception {
        WifiScanActivity[] a = new WifiScanActivity[1];

        connect("CafeOpen", "[ESS]");
        Intent next = runCheck(a);
        assertTrue(a[0].isFinishing());
        LinearLayout steps = a[0].findViewById(R.id.id_wifi_scan_recycler_view);
        // The open network stops the list at the encryption step.
        assertEquals(2, steps.getChildCount());
        assertNotNull(next);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, next.getAction());
        assertEquals(Collections.singletonList(4), next.getIntegerArrayListExtra("wifi_failure_codes"));
        WifiScanRecord record = ScanRecordStore.getRecords(app).get(0);
        assertEquals("CafeOpen", record.getSsid());
        assertEquals(1, record.getStatus());

        connect("HomeWpa", "[WPA2-PSK-CCMP][ESS]");
        next = runCheck(a);
        steps = a[0].findViewById(R.id.id_wifi_scan_recycler_view);
        assertEquals(6, steps.getChildCount());
        assertEquals(null, next);
        record = ScanRecordStore.getRecords(app).get(0);
        assertEquals("HomeWpa", record.getSsid());
        assertEquals(0, record.getStatus());
        assertEquals(2, ScanRecordStore.getRecords(app).size());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        WifiScanActivity noWifi = Robolectric.buildActivity(WifiScanActivity.class).setup().get();
        assertTrue(noWifi.isFinishing());
        assertEquals(WifiUnConnectActivity.class.getName(),
                shadowOf(noWifi).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, ScanRecordStore.getRecords(app).size());
    }

    @Test
    public void settingRowsToggleTheirStoredSetting() {
        WifiSettingActivity activity = Robolectric.buildActivity(WifiSettingActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.id_wifi_setting_recyclerView);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());
        android.content.SharedPreferences prefs = app.getSharedPreferences("wifi_settings", Context.MODE_PRIVATE);
        list.getChildAt(0).performClick();
        assertFalse(prefs.getBoolean("wifi_unsafe_alert", true));
        assertTrue(prefs.getBoolean("wifi_new_network_check", true));
        list.getChildAt(1).performClick();
        assertFalse(prefs.getBoolean("wifi_new_network_check", true));
        list.getChildAt(0).performClick();
        assertTrue(prefs.getBoolean("wifi_unsafe_alert", false));
    }

    @Test
    public void networkStatusTypeAndPing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        assertEquals(-1, NetworkUtils.getNetworkType(app));
        NetworkInfo lte = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 13, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(lte);
        assertEquals(4, NetworkUtils.getNetworkType(app));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 2, true, NetworkInfo.State.CONNECTED));
        assertEquals(2, NetworkUtils.getNetworkType(app));
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        assertEquals(9, NetworkUtils.getNetworkType(app));
        assertEquals(8, NetworkUtils.getNetworkTypeForAddress(app, java.net.InetAddress.getByName("192.168.43.7")));
        assertFalse(NetworkUtils.isProxyEnabled());

        // The ping of this machine; with no reply the status asks to check the network.
        final float[] latency = {-1};
        PingUtils.ping(true, "127.0.0.1", 1, 1, new PingUtils.PingCallback() {
            @Override
            public void onPingDone(int avg) {
                latency[0] = avg;
            }

            @Override
            public void onPingFailed() {
                latency[0] = 0;
            }
        });
        assertTrue(latency[0] >= 0);
        String text = NetworkStatusHelper.getInstance().getNetworkStatusText(latency[0]);
        assertEquals(app.getString(latency[0] == 0 ? com.miletix.filesgo.R.string.check_network_tip
                : latency[0] < 10 ? com.miletix.filesgo.R.string.network_good : com.miletix.filesgo.R.string.network_fine), text);
    }
}
