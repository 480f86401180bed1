/*
 * Stores settings as strings in one map and converts them on read: typed put methods turn each
 * value into its String form through putString, and typed get methods fetch it through getString
 * and parse it. A getter returns the caller's default when the key is absent. Every method first
 * asks PatchProxy.proxy whether a hot patch handles the call; if isSupported is set, it returns
 * the patched result instead of running its own body. Subclasses share the values map and can
 * override the accessors. Because the getters call getString virtually, an override of getString
 * changes what every typed getter sees.
 */
package com.cyroza.engine.settings;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;

public abstract class BaseConfig implements ConfigSource {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds every stored value as text. A null stored under a key reads back the same as a missing
     * key, so the getters return their default.
     */
    protected final HashMap<String, String> values = new HashMap<>();

    /**
     * Package-private, so only classes in this package can extend it.
     */
    BaseConfig() {
    }

    @Override // com.cyroza.engine.settings.ConfigSource
    public long getLong(String key, long defaultValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, new Long(defaultValue)}, this, changeQuickRedirect, false, 1348, new Class[]{String.class, Long.TYPE}, Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        String string = getString(key);
        // A stored value that is not a decimal long, such as "5s", makes Long.parseLong throw
        // NumberFormatException rather than yield the default.
        return string == null ? defaultValue : Long.parseLong(string);
    }

    public String getString(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 1354, new Class[]{String.class}, String.class);
        return proxy.isSupported ? (String) proxy.result : this.values.get(key);
    }

    @Override // com.cyroza.engine.settings.ConfigSource
    public void putInt(String key, int value) {
        if (PatchProxy.proxy(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 1349, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        putString(key, String.valueOf(value));
    }

    public void putString(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 1353, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        if (PatchProxy.proxy(new Object[]{key, new Byte(value ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1351, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        putString(key, String.valueOf(value));
    }

    public int getInt(String key, int defaultValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, new Integer(defaultValue)}, this, changeQuickRedirect, false, 1350, new Class[]{String.class, Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        String string = getString(key);
        return string == null ? defaultValue : Integer.parseInt(string);
    }

    public void putLong(String key, long value) {
        if (PatchProxy.proxy(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, 1347, new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        putString(key, String.valueOf(value));
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1352, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        String string = getString(key);
        // Boolean.valueOf is true only for "true" in any letter case, so a stored "yes" or "1"
        // reads as false, not as the default.
        return string == null ? defaultValue : Boolean.valueOf(string).booleanValue();
    }
}
