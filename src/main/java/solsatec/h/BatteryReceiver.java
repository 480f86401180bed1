/*
 * Handles power broadcasts: a power-connected action resets a stored flag, then the current
 * battery percentage is read. If the stored int is zero, the level and elapsed time are saved
 * together; otherwise the stored time is compared with now, a report may go to the shared Tracker,
 * and the time is recorded again in seconds.
 */
package solsatec.h;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import clean.Flags;
import clean.Tracker;

public class BatteryReceiver extends BroadcastReceiver {

    private Tracker tracker = Tracker.getInstance();

    /**
     * Stores elapsed realtime in whole seconds cast to int; 3,600,500 ms gives 3600.
     */
    private static void recordTimestamp(Context context) {
        Flags.set(context, new String[]{""});
        Flags.setLong(context, "",
                (int) (SystemClock.elapsedRealtime() / 1000L));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) return;
        boolean pow;
        // Only the power-connected action sets pow; every other action ends with pow false.
        if (action.equals("android.intent.action.ACTION_POWER_CONNECTED")) {
            pow = true;
        } else {
            action.equals("android.intent.action.ACTION_POWER_DISCONNECTED");
            pow = false;
        }
        if (pow) {
            Flags.reset(context, "");
        }
        long sysTs = SystemClock.elapsedRealtime();
        int currentReminder = getBatteryLevel(context);
        int lastLevel = Flags.getInt(context, "");
        // A stored zero counts as no earlier record.
        if (lastLevel == 0) {
            Bundle markBundle = new Bundle();
            markBundle.putInt("", currentReminder);
            // This stores milliseconds, whereas recordTimestamp stores seconds.
            markBundle.putLong("", sysTs);
            Flags.store(context, markBundle);
        } else {
            long lastChecktime = Flags.getLong(context, "");
            if (lastChecktime < sysTs) {
                tracker.report(new int[]{});
            } else {
                recordTimestamp(context);
            }
            recordTimestamp(context);
        }

    }

    /**
     * A null receiver returns the sticky battery intent without registering; level 45, scale 50
     * gives round(0.9 * 100) = 90, and -1 on null intent or exception.
     */
    private int getBatteryLevel(Context context) {
        int levelprogress = -1;
        try {
            Intent batteryIntent  = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            if (batteryIntent == null) return -1;
            levelprogress = Math.round((batteryIntent .getIntExtra("level", -1) * 1.0F / batteryIntent .getIntExtra("scale", -1)) * 100.0F);
        } catch (Exception e) {
            levelprogress = -1;
        }
        return levelprogress;
    }

}
