/*
 * Keeps one process-wide map from a name to its PermissionCallback, reached through
 * InstanceHolder.getInstance. The holder class is initialized on first use, which creates the
 * single instance once. Callers read and write the public callbacks map directly, and unregister
 * removes an entry by name.
 */
package com.talleren.lib.permission.internal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.talleren.lib.permission.PermissionCallback;

import java.util.HashMap;
import java.util.Map;

public final class PermissionRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;

    private PermissionRegistry() {
    }

    public static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final PermissionRegistry instance;
        static {
            instance = new PermissionRegistry();
        }

        public static PermissionRegistry getInstance() {

        return instance;
    }
    }

    public final void unregister(String name) {
        if (PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 8101, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        callbacks.remove(name);
    }

    public final Map<String, PermissionCallback> callbacks = new HashMap<>();
}
