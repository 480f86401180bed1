package clean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes the floating guide down when the permission screen closes or system dialogs close.
 */
public class CloseDialogReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction()) && !"homekey".equals(intent.getStringExtra("reason"))) {
            return;
        }
        PermissionManager.InstanceHolder.getInstance().release();
    }
}
