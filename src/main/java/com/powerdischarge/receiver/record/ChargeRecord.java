package com.powerdischarge.receiver.record;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One charge: plugged in at startTime/startLevel, full at fullTime, unplugged at endTime/endLevel
 * with the battery status; stored under a key ("charging", "lastest_finished").
 */
public class ChargeRecord {
    public long startTime;
    public int startLevel;
    public long fullTime;
    public long endTime;
    public int endLevel;
    public int statusCode;
    public float chargeSpeed;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("power_charge_record", Context.MODE_PRIVATE);
    }

    public static ChargeRecord load(Context context, String key) {
        SharedPreferences sp = prefs(context);
        if (!sp.contains(key + "_start_time")) {
            return null;
        }
        ChargeRecord record = new ChargeRecord();
        record.startTime = sp.getLong(key + "_start_time", 0);
        record.startLevel = sp.getInt(key + "_start_level", 0);
        record.fullTime = sp.getLong(key + "_full_time", 0);
        record.endTime = sp.getLong(key + "_end_time", 0);
        record.endLevel = sp.getInt(key + "_end_level", 0);
        record.statusCode = sp.getInt(key + "_status", 0);
        record.chargeSpeed = sp.getFloat(key + "_speed", 0f);
        return record;
    }

    public void save(Context context, String key) {
        prefs(context).edit()
                .putLong(key + "_start_time", startTime)
                .putInt(key + "_start_level", startLevel)
                .putLong(key + "_full_time", fullTime)
                .putLong(key + "_end_time", endTime)
                .putInt(key + "_end_level", endLevel)
                .putInt(key + "_status", statusCode)
                .putFloat(key + "_speed", chargeSpeed)
                .apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit()
                .remove(key + "_start_time").remove(key + "_start_level").remove(key + "_full_time")
                .remove(key + "_end_time").remove(key + "_end_level").remove(key + "_status")
                .remove(key + "_speed")
                .apply();
    }
}
