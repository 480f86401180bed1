/*
 * Static shortcuts to one SharedPreferences file, "MainAlex", opened with mode 0 through the
 * context from AppContextHolder. Getters read with a caller-supplied default, except getString,
 * whose default is the empty string. Each single-value setter takes a fresh editor, writes one key
 * and calls apply. putIntInEditor instead writes into a caller's editor and leaves saving to the
 * caller, so several keys can land together. Every method first lets PatchProxy replace the call.
 */
package clean;

import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Set;

public class SharedPrefs {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static SharedPreferences getPrefs() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5977, new Class[0], SharedPreferences.class);
        if (proxy.isSupported) {
            return (SharedPreferences) proxy.result;
        }
        // Mode 0 is Context.MODE_PRIVATE, so the file belongs to this app alone.
        return AppContextHolder.getContext().getSharedPreferences("MainAlex", 0);
    }

    public static SharedPreferences.Editor getEditor() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5978, new Class[0], SharedPreferences.Editor.class);
        if (proxy.isSupported) {
            return (SharedPreferences.Editor) proxy.result;
        }
        // Returns a new editor on each call; changes made on it are lost unless it is applied or
        // committed.
        return AppContextHolder.getContext().getSharedPreferences("MainAlex", 0).edit();
    }

    public static void putLong(String str, long j) {
        if (PatchProxy.proxy(new Object[]{str, new Long(j)}, null, changeQuickRedirect, true, 5979, new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SharedPreferences.Editor edit = getEditor();
        edit.putLong(str, j);
        // apply updates the in-memory values at once and writes to disk later without blocking; it
        // reports no failure.
        edit.apply();
    }

    public static long getLong(String str, long j) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, new Long(j)}, null, changeQuickRedirect, true, 5980, new Class[]{String.class, Long.TYPE}, Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        // Returns j when the key is missing; a key stored under another type makes this throw
        // ClassCastException.
        return getPrefs().getLong(str, j);
    }

    public static void putBoolean(String str, boolean z) {
        if (PatchProxy.proxy(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5981, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SharedPreferences.Editor edit = getEditor();
        edit.putBoolean(str, z);
        edit.apply();
    }

    public static boolean getBoolean(String str, boolean z) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5982, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : getPrefs().getBoolean(str, z);
    }

    public static void putString(String str, String str2) {
        if (PatchProxy.proxy(new Object[]{str, str2}, null, changeQuickRedirect, true, 5983, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        SharedPreferences.Editor edit = getEditor();
        edit.putString(str, str2);
        edit.apply();
    }

    public static String getString(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 5984, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // A missing key and a stored empty string both come back as "", so callers can't tell them
        // apart.
        return getPrefs().getString(str, "");
    }

    /**
     * Writes only into the given editor; nothing is saved until the caller applies or commits it,
     * which lets several puts go out as one write.
     */
    public static void putIntInEditor(String str, int i, SharedPreferences.Editor editor) {
        if (PatchProxy.proxy(new Object[]{str, new Integer(i), editor}, null, changeQuickRedirect, true, 5985, new Class[]{String.class, Integer.TYPE, SharedPreferences.Editor.class}, Void.TYPE).isSupported) {
            return;
        }
        editor.putInt(str, i);
    }

    public static void putInt(String str, int i) {
        if (PatchProxy.proxy(new Object[]{str, new Integer(i)}, null, changeQuickRedirect, true, 5986, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(str, i);
        editor.apply();
    }

    public static int getInt(String str, int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, new Integer(i)}, null, changeQuickRedirect, true, 5987, new Class[]{String.class, Integer.TYPE}, Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : getPrefs().getInt(str, i);
    }

    public static Set<String> getStringSet(String str, Set<String> set) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, set}, null, changeQuickRedirect, true, 5988, new Class[]{String.class, Set.class}, Set.class);
        // The passed set is returned as it is when the key is missing.
        return proxy.isSupported ? (Set) proxy.result : getPrefs().getStringSet(str, set);
    }

    public static void remove(String str) {
        if (PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 5989, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Removing a key that isn't there has no effect.
        getEditor().remove(str).apply();
    }
}
