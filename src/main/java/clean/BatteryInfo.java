package clean;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * The battery now, from the sticky battery broadcast.
 */
public class BatteryInfo {

    public static class State {
        public int level;
        public boolean charging;
    }

    public static State get(Context context) {
        State state = new State();
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent != null) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            state.level = scale > 0 && level >= 0 ? level * 100 / scale : level;
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            state.charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        }
        return state;
    }

    public static State getState(Context context) {
        return get(context);
    }
}
