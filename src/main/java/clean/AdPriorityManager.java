package clean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Request priorities of ad sources by slot and source pid, from the priority config
 * ("slot:pid:priority,..."); refreshed on start and whenever the config changes.
 */
public class AdPriorityManager {
    private static final AdPriorityManager INSTANCE = new AdPriorityManager();
    private static final List<AppConfig.Callback> callbacks = new ArrayList<>();
    private final Map<String, Integer> priorities = new HashMap<>();

    public static AdPriorityManager getInstance(Object owner) {
        return INSTANCE;
    }

    public static void addCallback(AppConfig.Callback callback) {
        synchronized (callbacks) {
            callbacks.add(callback);
        }
    }

    public static void notifyChanged(String identifier) {
        List<AppConfig.Callback> list;
        synchronized (callbacks) {
            list = new ArrayList<>(callbacks);
        }
        for (AppConfig.Callback callback : list) {
            callback.onResult(identifier);
        }
    }

    public synchronized void refresh() {
        priorities.clear();
        String value = AppContextHolder.getString("juhe_ad_priority_config.prop", "ad_priority", "");
        if (TextUtils.isEmpty(value)) {
            return;
        }
        for (String item : value.split(",")) {
            String[] parts = item.split(":");
            if (parts.length != 3) {
                continue;
            }
            try {
                priorities.put(parts[0] + ":" + parts[1], Integer.parseInt(parts[2].trim()));
            } catch (NumberFormatException e) {
            }
        }
    }

    public synchronized int getPriority(String slotId, String pid) {
        Integer priority = priorities.get(slotId + ":" + pid);
        return priority == null ? 0 : priority;
    }
}
