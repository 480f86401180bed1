package clean;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jalsavia.daemon.DaemonManager;

import java.util.Arrays;
import java.util.Set;

/**
 * The daemon's scheduler module: at its start and then every check interval it starts the services
 * stored under "services" in sp_daemon (a ServiceConfig's), or else the app's background service
 * (the one KeepAliveManager keeps), so that they keep running. Its class is the lock around the
 * stored service set.
 */
public final class SchedulerModule extends SchedulableModule implements Runnable {
    private static final String[] APP_SERVICES = {"com.miletix.filesgo.service.BackgroundService"};
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;

    @Override
    public boolean start(Context context, TaskParams params) {
        this.context = context.getApplicationContext();
        handler.removeCallbacks(this);
        handler.post(this);
        return true;
    }

    @Override
    public boolean stop(Context context, TaskParams params) {
        handler.removeCallbacks(this);
        return true;
    }

    @Override
    public void run() {
        Set<String> stored;
        synchronized (SchedulerModule.class) {
            stored = context.getSharedPreferences("sp_daemon", 0).getStringSet("services", null);
        }
        for (String name : stored != null ? stored : Arrays.asList(APP_SERVICES)) {
            try {
                context.startService(new Intent().setClassName(context, name));
            } catch (Exception e) {
                // Background start limits of Android 8+ refuse it while the app is in the background.
                Log.w("SchedulerModule", name, e);
            }
        }
        handler.postDelayed(this, DaemonManager.getCheckInterval());
    }
}
