/*
 * Thin wrapper around the avl_conf SharedPreferences file that reads and writes long, string and
 * boolean values. The plain put methods write with commit, which blocks until the file is written
 * and reports whether it succeeded; the WithApply variants can write asynchronously with apply
 * instead. Each method first lets PatchProxy substitute a result, passing boolean arguments to it
 * boxed as Byte 1 or 0.
 */
package com.cyroza.engine.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class Preferences {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SharedPreferences prefs;

    /**
     * MODE_PRIVATE keeps the file readable only by this app; SharedPreferences are keyed by file
     * name, so every instance built over the same context sees the same data.
     */
    public Preferences(Context context) {
        this.prefs = context.getSharedPreferences("avl_conf", Context.MODE_PRIVATE);
    }

    public final long getLong(String k) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{k}, this, Preferences.changeQuickRedirect, false, 1704, new Class[]{String.class}, Long.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Long) patchProxyResult.result).longValue();
        }
        // An absent key reads as 0, which cannot be told apart from a stored 0.
        return this.prefs.getLong(k, 0);
    }

    public final boolean putLong(String k, long v) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{k, Long.valueOf(v)}, this, Preferences.changeQuickRedirect, false, 1705, new Class[]{String.class, Long.TYPE}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putLong(k, v);
        // commit writes synchronously and returns false when the change could not be saved to
        // disk.
        return editor.commit();
    }

    public final boolean putString(String k, String v) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{k, v}, this, Preferences.changeQuickRedirect, false, 1698, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        // Passes false for apply, so the returned value is the real outcome of a synchronous
        // commit.
        return putStringWithApply(k, v, false);
    }

    public final boolean putStringWithApply(String k, String v, boolean apply) {
        // The boolean apply flag goes into the PatchProxy argument array as Byte 1 or 0, while the
        // type array still lists Boolean.TYPE.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{k, v, Byte.valueOf(apply ? (byte) 1 : (byte) 0)}, this, Preferences.changeQuickRedirect, false, 1699, new Class[]{String.class, String.class, Boolean.TYPE}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(k, v);
        if (apply) {
            // apply returns before the disk write finishes and reports no outcome, so true here
            // only means the change was queued in memory.
            editor.apply();
            return true;
        }
        return editor.commit();
    }

    public final boolean putBoolean(String k, boolean v) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{k, Byte.valueOf(v ? (byte) 1 : (byte) 0)}, this, Preferences.changeQuickRedirect, false, 1701, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        // Passes false for apply, so this blocks until the write is committed and returns its
        // result.
        return putBooleanWithApply(k, v, false);
    }

    public final boolean putBooleanWithApply(String k, boolean v, boolean apply) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{k, Byte.valueOf(v ? (byte) 1 : (byte) 0), Byte.valueOf(apply ? (byte) 1 : (byte) 0)}, this, Preferences.changeQuickRedirect, false, 1702, new Class[]{String.class, Boolean.TYPE, Boolean.TYPE}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(k, v);
        if (apply) {
            editor.apply();
            return true;
        }
        return editor.commit();
    }

    public final String getString(String k, String defaultValue) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{k, defaultValue}, this, Preferences.changeQuickRedirect, false, 1700, new Class[]{String.class, String.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // The default comes back only when the key is missing; a key stored with another type
        // makes SharedPreferences throw ClassCastException.
        return this.prefs.getString(k, defaultValue);
    }

    public final boolean getBoolean(String k, boolean defaultValue) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{k, Byte.valueOf(defaultValue ? (byte) 1 : (byte) 0)}, this, Preferences.changeQuickRedirect, false, 1703, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        // As with getString, a key stored with a non-boolean type throws ClassCastException
        // instead of yielding the default.
        return this.prefs.getBoolean(k, defaultValue);
    }
}
