package clean;

import android.content.Context;
import android.content.Intent;

/**
 * Hands the push messages that arrived while the app was away to the push dispatcher, when the
 * main screen comes back.
 */
public class PushHelper {

    public static void consumePendingPush() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return;
        }
        context.sendBroadcast(new Intent("com.peltevio.push.onreceivemsg").setPackage(context.getPackageName()));
    }
}
