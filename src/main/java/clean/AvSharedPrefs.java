/*
 * Stores and reads boolean, int and long values, with a put and get pair for each type. Every
 * method first lets an installed Robust patch handle the call, then forwards to NamedPrefsUtil.
 * AvManagerFacade reads its scan, phone-state and update keys through these getters.
 */
package clean;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Typed read and write helpers that all pass the fixed name "anti_virus" to NamedPrefsUtil, so keys
 * used here must not collide within that name.
 */
public abstract class AvSharedPrefs {
    /**
     * Null unless a Robust patch is installed; every method passes it to PatchProxy.proxy before
     * doing its own work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void putBoolean(Context context, String key, boolean value) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, key, new Byte(value ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 15583, new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }

        // NamedPrefsUtil takes the key before the fixed store name, and swapping the two would
        // read and write under the wrong store.
        NamedPrefsUtil.putBoolean(context, key, "anti_virus", value);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 15584, new Class[]{Context.class, String.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean)proxy.result).booleanValue();
        }

        // defaultValue is passed through unchanged, so the caller decides what a missing key
        // yields, as with false for key_av_has_scanned.
        return NamedPrefsUtil.getBoolean(context, key, "anti_virus", defaultValue);
    }

    public static void putInt(Context context, String key, int value) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, key, Integer.valueOf(value)}, null, changeQuickRedirect, true, 15585, new Class[]{Context.class, String.class, Integer.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }

        NamedPrefsUtil.putInt(context, key, "anti_virus", value);
    }

    public static int getInt(Context context, String key, int defaultValue) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, key, Integer.valueOf(defaultValue)}, null, changeQuickRedirect, true, 15586, new Class[]{Context.class, String.class, Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer)proxy.result).intValue();
        }

        // Callers pick defaults that carry meaning: hasEverUpdated passes -1 so that only an
        // explicit 1 counts, and getScanState passes 0.
        return NamedPrefsUtil.getInt(context, key, "anti_virus", defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, key, Long.valueOf(defaultValue)}, null, changeQuickRedirect, true, 15587, new Class[]{Context.class, String.class, Long.TYPE}, Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long)proxyResult.result).longValue();
        }

        // getLastUpdateTime treats a returned value of 0 or less as unset, so the 0L default it
        // passes leads to its install-time fallback.
        return NamedPrefsUtil.getLong(context, key, "anti_virus", defaultValue);
    }

    public static void putLong(Context context, String key, long value) {

        if (PatchProxy.proxy(new Object[]{context, key, Long.valueOf(value)}, null, changeQuickRedirect, true, 15588, new Class[]{Context.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        NamedPrefsUtil.putLong(context, key, "anti_virus", value);
    }
}
