package clean;

import android.content.Context;
import android.content.res.Configuration;
import android.view.accessibility.AccessibilityEvent;

import com.lib.accessibility.service.AccessibilityMonitorService;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives the accessibility service's events (from App's callback) and passes them on to the
 * registered listeners.
 */
public class AccessibilityDispatcher {
    private static final AccessibilityDispatcher instance = new AccessibilityDispatcher();
    private final CopyOnWriteArrayList<AccessibilityMonitorService.ServiceCallback> listeners = new CopyOnWriteArrayList<>();
    private boolean connected = false;

    public static AccessibilityDispatcher getInstance() {
        return instance;
    }

    public void register(AccessibilityMonitorService.ServiceCallback listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(AccessibilityMonitorService.ServiceCallback listener) {
        listeners.remove(listener);
    }

    public boolean isConnected() {
        return connected;
    }

    public void onServiceCreated(Context context) {
        for (AccessibilityMonitorService.ServiceCallback listener : listeners) {
            listener.onServiceCreated(context);
        }
    }

    public void onServiceConnected(Context context) {
        connected = true;
        for (AccessibilityMonitorService.ServiceCallback listener : listeners) {
            listener.onServiceConnected(context);
        }
    }

    public void onServiceDestroyed(Context context) {
        connected = false;
        for (AccessibilityMonitorService.ServiceCallback listener : listeners) {
            listener.onServiceDestroyed(context);
        }
    }

    public void onAccessibilityEvent(Context context, AccessibilityEvent accessibilityEvent) {
        for (AccessibilityMonitorService.ServiceCallback listener : listeners) {
            listener.onAccessibilityEvent(context, accessibilityEvent);
        }
    }

    public void onConfigurationChanged(Context context, Configuration configuration) {
        for (AccessibilityMonitorService.ServiceCallback listener : listeners) {
            listener.onConfigurationChanged(context, configuration);
        }
    }
}
