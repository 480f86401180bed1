/*
 * Clears three notifications by id when the save-battery screen is entered, then stores the entry
 * time in default shared preferences. A null context or a missing NotificationManager makes it
 * return before anything is cancelled or stored.
 */
package clean;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BatteryNotificationHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void cancelSaveBatteryNotifications(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 21850, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.v("NotificationUtils", "onEnterSaveBatteryUi: start");
        if (context == null) {
            return;
        } else {
            NotificationManager manager = NotificationHelper.getNotificationManager(context);
            if (manager == null) {
                return;
            }

            // These three ids are cancelled together, in a fixed order.
            manager.cancel(1003);
            manager.cancel(1004);
            manager.cancel(1006);
            // The timestamp is written only after a successful cancel pass, so an early return
            // leaves the previous value in place.
            DefaultSharedPrefs.putLong(context, "key_last_enter_savebattery_time", System.currentTimeMillis());
            Log.v("NotificationUtils", "onEnterSaveBatteryUi: end");
        }
    }
}
