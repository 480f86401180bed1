/*
 * Static entry points for reading int, long and string preferences, removing keys, reporting
 * events, registering event callbacks and opening streams. Each call first goes through the Robust
 * PatchProxy; when the proxy result reports isSupported, its value is returned and the normal body
 * is skipped. Otherwise the call goes to the single shared Delegate. The Delegate makes the same
 * PatchProxy check again and then passes the work to Preferences.INSTANCE, or to AssetLoader for
 * streams.
 */
package clean;

import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Map;

public final class AppStorage {
    /**
     * Handed to every static PatchProxy call in this class, together with a null target and true,
     * because these methods have no instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * All static methods forward here; the argument only selects the public constructor and is
     * never read.
     */
    public static final Delegate delegate = new Delegate(null);

    /**
     * Event callback that receives only the event tag; registered through registerCallback.
     */
    public interface Callback {
        void onEvent(String tag);
    }

    /**
     * Event callback that receives the event tag plus a string map of parameters; registered
     * through registerListener.
     */
    public interface ParamCallback {
        void onEventWithParams(String tag, Map<String, String> params);
    }

    /**
     * The primitive default is boxed because PatchProxy takes an Object[] argument array;
     * Integer.TYPE describes the declared int parameter and return. A patched result is unboxed
     * from the returned Object.
     */
    public static final int getInt(String key, int defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Integer(defaultValue)}, null, changeQuickRedirect, true, 2689, new Class[]{String.class, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return delegate.getInt(key, defaultValue);
    }

    public static final String getString(String key, String defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, defaultValue}, null, changeQuickRedirect, true, 2688, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return delegate.getString(key, defaultValue);
    }

    /**
     * Void methods only test isSupported and discard the proxy result, since there is nothing to
     * return.
     */
    public static final void report(ServerUrlProvider event) {
        if (PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, 2680, new Class[]{ServerUrlProvider.class}, Void.TYPE).isSupported) {
            return;
        }
        delegate.report(event);
    }

    /**
     * The varargs eventList arrives as one array; a null paramCallback is dropped inside the
     * Delegate, so nothing is registered.
     */
    public static final void registerListener(ParamCallback paramCallback, String... eventList) {
        if (PatchProxy.proxy(new Object[]{paramCallback, eventList}, null, changeQuickRedirect, true, 2683, new Class[]{ParamCallback.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        delegate.registerListener(paramCallback, eventList);
    }

    public static final void registerCallback(Callback callback, String... eventList) {
        if (PatchProxy.proxy(new Object[]{callback, eventList}, null, changeQuickRedirect, true, 2684, new Class[]{Callback.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        delegate.registerCallback(callback, eventList);
    }

    /**
     * The throws clause lets the FileNotFoundException declared by the Delegate reach callers
     * unchanged.
     */
    public static final InputStream openStream(String url) throws FileNotFoundException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 2685, new Class[]{String.class}, InputStream.class);
        if (result.isSupported) {
            return (InputStream) result.result;
        }
        return delegate.openStream(url);
    }

    public static final void removeKeys(String... keys) {
        if (PatchProxy.proxy(new Object[]{keys}, null, changeQuickRedirect, true, 2698, new Class[]{String[].class}, Void.TYPE).isSupported) {
            return;
        }
        delegate.removeKeys(keys);
    }

    /**
     * Same boxing pattern as getInt, using Long and Long.TYPE for the primitive long.
     */
    public static final long getLong(String key, long defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Long(defaultValue)}, null, changeQuickRedirect, true, 2690, new Class[]{String.class, Long.TYPE}, Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        return delegate.getLong(key, defaultValue);
    }

    /**
     * Instance counterpart of the outer methods: each call passes this and false to PatchProxy,
     * and uses this class's own changeQuickRedirect instead of the outer one.
     */
    public static final class Delegate {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Delegate() {
        }

        /**
         * Ignores its argument and runs the private constructor.
         */
        public Delegate(Object marker) {
            this();
        }

        /**
         * Resolves the url against the application context taken from AppContextHolder at call
         * time, so that context must be available before the first call.
         */
        public final InputStream openStream(String url) throws FileNotFoundException {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2814, new Class[]{String.class}, InputStream.class);
            if (result.isSupported) {
                return (InputStream) result.result;
            }
            return AssetLoader.openStream(AppContextHolder.getContext(), url);
        }

        public final void removeKeys(String... keys) {
            if (PatchProxy.proxy(new Object[]{keys}, this, changeQuickRedirect, false, 2827, new Class[]{String[].class}, Void.TYPE).isSupported) {
                return;
            }
            // The array is copied, so Preferences gets its own array instance and later writes to
            // the caller's array do not reach it; a null keys array throws NullPointerException at
            // keys.length.
            Preferences.INSTANCE.removeKeys(Arrays.copyOf(keys, keys.length));
        }

        public final void report(ServerUrlProvider monitorEvent) {
            if (PatchProxy.proxy(new Object[]{monitorEvent}, this, changeQuickRedirect, false, 2809, new Class[]{ServerUrlProvider.class}, Void.TYPE).isSupported) {
                return;
            }
            SystemClock.elapsedRealtime();
            Preferences.INSTANCE.report(monitorEvent);
        }

        public final void registerListener(ParamCallback listener, String... eventList) {
            if (PatchProxy.proxy(new Object[]{listener, eventList}, this, changeQuickRedirect, false, 2812, new Class[]{ParamCallback.class, String[].class}, Void.TYPE).isSupported) {
                return;
            }
            // A null listener makes the call a silent no-op; eventList is passed on without any
            // check.
            if (listener != null) {
                SystemClock.elapsedRealtime();
                Preferences.INSTANCE.registerListener(listener, eventList);
            }
        }

        public final void registerCallback(Callback listener, String... eventList) {
            if (PatchProxy.proxy(new Object[]{listener, eventList}, this, changeQuickRedirect, false, 2813, new Class[]{Callback.class, String[].class}, Void.TYPE).isSupported) {
                return;
            }
            // Same null-listener rule as registerListener.
            if (listener != null) {
                Preferences.INSTANCE.registerCallback(listener, eventList);
            }
        }

        public final String getString(String key, String defaultValue) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 2817, new Class[]{String.class, String.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            SystemClock.elapsedRealtime();
            return Preferences.INSTANCE.getString(key, defaultValue);
        }

        public final int getInt(String key, int defaultValue) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Integer(defaultValue)}, this, changeQuickRedirect, false, 2818, new Class[]{String.class, Integer.TYPE}, Integer.TYPE);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            SystemClock.elapsedRealtime();
            return Preferences.INSTANCE.getInt(key, defaultValue);
        }

        public final long getLong(String key, long defaultValue) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Long(defaultValue)}, this, changeQuickRedirect, false, 2819, new Class[]{String.class, Long.TYPE}, Long.TYPE);
            if (result.isSupported) {
                return (Long) result.result;
            }
            SystemClock.elapsedRealtime();
            return Preferences.INSTANCE.getLong(key, defaultValue);
        }

        /**
         * The only Delegate method without a static wrapper in AppStorage, so callers reach it
         * through AppStorage.delegate; all three strings go to Preferences unchanged.
         */
        public final String getStringWithFallback(String key, String defaultValue, String expire_) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{key, defaultValue, expire_}, this, changeQuickRedirect, false, 2821, new Class[]{String.class, String.class, String.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            SystemClock.elapsedRealtime();
            return Preferences.INSTANCE.getStringWithFallback(key, defaultValue, expire_);
        }
    }
}
