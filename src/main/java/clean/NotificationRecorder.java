package clean;

import android.service.notification.StatusBarNotification;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the notifications each app posted since the listener started.
 */
public class NotificationRecorder {
    private static final NotificationRecorder instance = new NotificationRecorder();
    private final Map<String, Integer> counts = new HashMap<>();

    public static NotificationRecorder getInstance() {
        return instance;
    }

    public synchronized void record(StatusBarNotification sbn) {
        if (sbn == null) {
            return;
        }
        Integer count = counts.get(sbn.getPackageName());
        counts.put(sbn.getPackageName(), count == null ? 1 : count + 1);
    }

    public synchronized int getCount(String packageName) {
        Integer count = counts.get(packageName);
        return count == null ? 0 : count;
    }
}
