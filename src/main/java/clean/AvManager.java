package clean;

import android.content.Context;

import com.dranetix.av.lib.bean.AvInfo;
import com.dranetix.av.lib.helper.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the full scan for the screens and keeps the listeners, handlers and stored threats.
 */
public class AvManager {
    private final List<ScanListener> scanListeners = new CopyOnWriteArrayList<ScanListener>();
    private final Map<String, List<LocalCallback>> callbacks = new HashMap<String, List<LocalCallback>>();
    private final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();
    private final List<AvReceiver> receivers = new CopyOnWriteArrayList<AvReceiver>();
    private AvScanner scanner;

    public void setAutoScan(Context context, boolean enable) {
        AvSharedPrefs.putBoolean(context, "key_av_auto_scan", enable);
    }

    public void addScanListener(ScanListener listener) {
        if (!scanListeners.contains(listener)) {
            scanListeners.add(listener);
        }
    }

    public void removeScanListener(ScanListener listener) {
        scanListeners.remove(listener);
    }

    public synchronized void registerCallback(String type, LocalCallback callback) {
        List<LocalCallback> list = callbacks.get(type);
        if (list == null) {
            list = new ArrayList<LocalCallback>();
            callbacks.put(type, list);
        }
        list.add(callback);
    }

    public synchronized void unregisterCallback(String type, LocalCallback callback) {
        List<LocalCallback> list = callbacks.get(type);
        if (list != null) {
            list.remove(callback);
        }
    }

    /**
     * Starts a full scan whose events go to the given listener and to the added scan listeners.
     */
    public synchronized void addUpdateListener(final ScanListener listener) {
        addScanListener(listener);
        if (scanner != null) {
            scanner.stop();
        }
        scanner = new AvScanner(AppContext.get());
        final List<AvInfo> found = new CopyOnWriteArrayList<AvInfo>();
        scanner.startScan(new AvScanListener() {
            @Override
            public void onScanStarted() {
                for (ScanListener scanListener : scanListeners) {
                    scanListener.onStart();
                }
            }

            @Override
            public void onProgress(int progress) {
                for (ScanListener scanListener : scanListeners) {
                    scanListener.onProgress(progress);
                }
            }

            @Override
            public void onScanning(String packageName, String path) {
                for (ScanListener scanListener : scanListeners) {
                    scanListener.onScanFile(packageName, path);
                }
            }

            @Override
            public void onAppScanned(AvInfo info) {
                found.add(info);
                info.state = info.category == 1 ? 1 : 2;
                AvDatabase.record(info);
                for (ScanListener scanListener : scanListeners) {
                    scanListener.onThreatFound(info);
                }
            }

            @Override
            public void onScanFinished(List<AvInfo> threats, List<AvInfo> checked) {
                for (ScanListener scanListener : scanListeners) {
                    scanListener.onSuccess(threats);
                }
            }

            @Override
            public void onThreatsFound(List<AvInfo> threats) {
            }

            @Override
            public void onScanCancelled() {
                for (ScanListener scanListener : scanListeners) {
                    scanListener.onCancel(found);
                }
            }

            @Override
            public void onScanFailed(List<AvInfo> threats, Throwable error) {
                for (ScanListener scanListener : scanListeners) {
                    scanListener.onError(threats, error);
                }
            }
        });
    }

    /**
     * Stops a running scan and tells the listeners it stopped.
     */
    public synchronized void init() {
        if (scanner != null) {
            scanner.stop();
            scanner = null;
            for (ScanListener scanListener : scanListeners) {
                scanListener.onStopped();
            }
        }
    }

    public void registerHandler(EventHandler eventHandler) {
        handlers.add(eventHandler);
    }

    public void registerReceiver(AvReceiver avReceiver) {
        receivers.add(avReceiver);
    }

    public void saveAvInfo(AvInfo avInfo) {
        AvDatabase.record(avInfo);
    }

    public void recordAvInfo(AvInfo avInfo) {
        AvDatabase.record(avInfo);
    }

    public void updateAvInfo(AvInfo avInfo) {
        AvDatabase.record(avInfo);
    }

    public void removeAvInfo(AvInfo avInfo) {
        new AvInfoManager().remove(avInfo);
    }

    public List<AvInfo> getAvInfoList() {
        return AvDatabase.getAvInfoList();
    }

    public String getAvVersion() {
        return AppContext.getContext().getSharedPreferences("anti_virus", Context.MODE_PRIVATE).getString("key_av_version", "1.0.0");
    }
}
