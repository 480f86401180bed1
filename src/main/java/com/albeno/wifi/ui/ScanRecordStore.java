package com.albeno.wifi.ui;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import clean.WifiScanRecord;

/**
 * The Wi-Fi check records, newest first, at most 20, kept in shared preferences as JSON.
 */
public class ScanRecordStore {
    private static final String PREFS = "wifi_scan_records";
    private static final String KEY = "records";
    private static final int MAX = 20;

    public static synchronized void save(Context context, WifiScanRecord record) {
        List<WifiScanRecord> records = getRecords(context);
        records.add(0, record);
        JSONArray array = new JSONArray();
        for (int i = 0; i < records.size() && i < MAX; i++) {
            WifiScanRecord r = records.get(i);
            JSONObject o = new JSONObject();
            try {
                o.put("timestamp", r.getTimestamp());
                o.put("ssid", r.getSsid());
                o.put("status", r.getStatus());
                o.put("type", r.getType());
            } catch (JSONException e) {
                continue;
            }
            array.put(o);
        }
        prefs(context).edit().putString(KEY, array.toString()).apply();
    }

    public static synchronized List<WifiScanRecord> getRecords(Context context) {
        List<WifiScanRecord> records = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs(context).getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                WifiScanRecord r = new WifiScanRecord();
                r.setTimestamp(o.optLong("timestamp"));
                r.setSsid(o.optString("ssid"));
                r.setStatus(o.optInt("status"));
                r.setType(o.optInt("type"));
                records.add(r);
            }
        } catch (JSONException e) {
        }
        return records;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
