/*
 * Keeps one eagerly created SceneManager that stores the SceneProvider used to build intents and
 * to show or dismiss scenes. It also holds a TreeSet of active SceneItem objects ordered by
 * priority, then by key. setProvider must run before anything calls getProvider. addScene inserts
 * into the active set and removeScene drops items by key. getPriority reads per-index priorities
 * from a comma-separated property.
 */
package com.notification.scene;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import clean.PropConfig;
import clean.SceneItem;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class SceneManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final SceneManager instance = new SceneManager();

    public static final SceneManager getInstance() {
        return instance;
    }

    public SceneProvider provider;

    /**
     * Writes a plain field. Callers read it through getProvider() and call methods on it, so they
     * throw NullPointerException while it is unset.
     */
    public static void setProvider(SceneProvider provider) {
        getInstance().provider = provider;
    }

    public static void dismissScanAntiVirus(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 14779, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Shows the scan_anti_virus scene through SceneMonitor.openScene with no extras, then asks
        // the same provider to dismiss that key.
        SceneMonitor.openScene(context, "com.notification.scene.scan_anti_virus");
        getProvider().dismissScene(context, "com.notification.scene.scan_anti_virus");
    }

    public static SceneProvider getProvider() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14780, new Class[0], SceneProvider.class);
        if (proxy.isSupported) {
            return (SceneProvider) proxy.result;
        }
        return getInstance().provider;
    }

    public static void addScene(SceneItem sceneItem) {
        if (PatchProxy.proxy(new Object[]{sceneItem}, null, changeQuickRedirect, true, 14782, new Class[]{SceneItem.class}, Void.TYPE).isSupported) {
            return;
        }
        // TreeSet.add uses the activeScenes comparator. An item that ties on priority and key, or
        // ties on priority while either key is null, counts as equal and is silently not added.
        getInstance().activeScenes.add(sceneItem);
    }

    // reads the comma separated "notify.priority" list and falls back to the default
    public static int getPriority(Context context, int index, int defaultValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(index), new Integer(defaultValue)}, null, changeQuickRedirect, true, 14783, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }

        // Example: with notify.priority "5,3,7", index 1 yields 3. Index 5 throws
        // ArrayIndexOutOfBoundsException and "5,x,7" at index 1 throws NumberFormatException; both
        // are caught. "5,,7" at index 1 gives an empty value. All three cases return defaultValue.
        // split also drops trailing empty entries, so "5,3," has only two.
        String priorities = PropConfig.getString(context, "notification_scene_global.prop", "notify.priority", null);
        if (!TextUtils.isEmpty(priorities)) {
            try {
                String value = priorities.split(",")[index];
                if (!TextUtils.isEmpty(value)) {
                    return Integer.parseInt(value);
                }
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    // 场景优先级队列
    private final TreeSet<SceneItem> pendingScenes = new TreeSet<>(new Comparator() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public int compare(Object o, Object o2) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o, o2}, this, changeQuickRedirect, false, 14727, new Class[]{Object.class, Object.class}, Integer.TYPE);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
            return compareItems((SceneItem) o, (SceneItem) o2);
        }
        public int compareItems(SceneItem item1, SceneItem item2) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{item1, item2}, this, changeQuickRedirect, false, 14726, new Class[]{SceneItem.class, SceneItem.class}, Integer.TYPE);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
            return Integer.compare(item1.priority, item2.priority);
        }
    });

    // 活动场景队列
    private final TreeSet<SceneItem> activeScenes = new TreeSet<>(new Comparator() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public int compare(Object o, Object o2) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o, o2}, this, changeQuickRedirect, false, 14810, new Class[]{Object.class, Object.class}, Integer.TYPE);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
            return compareItems((SceneItem) o, (SceneItem) o2);
        }
        public int compareItems(SceneItem item1, SceneItem item2) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{item1, item2}, this, changeQuickRedirect, false, 14809, new Class[]{SceneItem.class, SceneItem.class}, Integer.TYPE);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
            // Lower priority values sort first. Equal priorities fall back to key order only when
            // both keys are non-null; otherwise the two items count as duplicates.
            int result = Integer.compare(item1.priority, item2.priority);
            if (result == 0 && item1.key != null && item2.key != null) {
                result = item1.key.compareTo(item2.key);
            }
            return result;
        }
    });

    private final SparseArray<List<SceneItem>> scenesByType = new SparseArray<>(2);
    private boolean loaded = false;
    private volatile boolean running = false;

    public void removeScene(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 14796, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(key)) return;
        // The set is scanned instead of calling TreeSet.remove, because remove looks items up
        // through the comparator and would also need the priority. Iterator.remove avoids
        // ConcurrentModificationException, and every item with the key is dropped.
        Iterator<SceneItem> iterator = this.activeScenes.iterator();
        while (iterator.hasNext()) {
            SceneItem item = iterator.next();
            if (key.equals(item.key)) {
                iterator.remove();
            }
        }

    }
}
