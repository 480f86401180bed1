package clean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The cloud configuration store behind AppStorage: its values (file "app_storage"), the report
 * addresses, and the callbacks told when the configuration sync brings new .prop files.
 */
public final class Preferences {
    public static final Preferences INSTANCE = new Preferences();
    /**
     * The broadcast of the configuration client after a sync; extra "files" names the files written.
     */
    public static final String ACTION_UPDATED = "org.adoto.xrg.action.UPDATED";
    private final List<Object[]> callbacks = new ArrayList<>();
    private ServerUrlProvider reportUrls;
    private boolean receiving;

    private Preferences() {
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences("app_storage", Context.MODE_PRIVATE);
    }

    public void removeKeys(String... keys) {
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    public void report(ServerUrlProvider urls) {
        reportUrls = urls;
    }

    public ServerUrlProvider getReportUrls() {
        return reportUrls;
    }

    public void registerListener(AppStorage.ParamCallback listener, String... eventList) {
        add(listener, eventList);
    }

    public void registerCallback(AppStorage.Callback listener, String... eventList) {
        add(listener, eventList);
    }

    private synchronized void add(Object listener, String[] eventList) {
        callbacks.add(new Object[]{listener, Arrays.asList(eventList)});
        if (receiving) {
            return;
        }
        receiving = true;
        Context context = AppContextHolder.getContext();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String[] files = intent.getStringArrayExtra("files");
                if (files != null) {
                    for (String file : files) {
                        onUpdated(context, file);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_UPDATED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    @SuppressWarnings("unchecked")
    private synchronized void onUpdated(Context context, String file) {
        for (Object[] entry : new ArrayList<>(callbacks)) {
            List<String> events = (List<String>) entry[1];
            if (!events.isEmpty() && !events.contains(file)) {
                continue;
            }
            if (entry[0] instanceof AppStorage.Callback) {
                ((AppStorage.Callback) entry[0]).onEvent(file);
            }
            if (entry[0] instanceof AppStorage.ParamCallback) {
                Properties properties = PropertyReader.read(context, file);
                Map<String, String> params = new HashMap<>();
                for (String name : properties.stringPropertyNames()) {
                    params.put(name, properties.getProperty(name));
                }
                ((AppStorage.ParamCallback) entry[0]).onEventWithParams(file, params);
            }
        }
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    /**
     * The value, or the default once the time stored under the third key has passed.
     */
    public String getStringWithFallback(String key, String defaultValue, String expireKey) {
        long expire = prefs().getLong(expireKey, 0L);
        if (expire > 0 && expire < System.currentTimeMillis()) {
            return defaultValue;
        }
        return prefs().getString(key, defaultValue);
    }
}
