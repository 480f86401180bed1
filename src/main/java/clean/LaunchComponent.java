package clean;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service App starts in its main process to keep it running.
 */
public class LaunchComponent extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
