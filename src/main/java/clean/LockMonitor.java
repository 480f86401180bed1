package clean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * While the lock screen shows, the home and recent-apps keys ask to leave the locked app.
 */
public class LockMonitor {
    private final Context context;
    private LockListener listener;
    private boolean registered = false;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            if (listener != null && ("homekey".equals(reason) || "recentapps".equals(reason))) {
                listener.onLockRequested();
            }
        }
    };

    public interface LockListener {
        void onLockRequested();
    }

    public LockMonitor(Context context) {
        this.context = context;
    }

    public void setListener(LockListener listener) {
        this.listener = listener;
    }

    public void onLockViewShown() {
        if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        registered = true;
    }

    public void onLockViewHidden() {
        if (!registered) {
            return;
        }
        context.unregisterReceiver(receiver);
        registered = false;
    }
}
