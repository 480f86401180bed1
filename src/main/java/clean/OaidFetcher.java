/*
 * Fetches the device OAID through the MdidSdkHelper SDK and caches it in a static field for the
 * process. request builds a one-shot fetcher whose wrapping callback updates the cache. initSdk
 * then starts a 2-second main-thread timeout and calls the SDK. The answer comes through
 * OnSupport, the timeout or a failed init, and finish lets only the first of these reach the
 * callback. getOaid offers a blocking read that starts fetches on at most two calls over the
 * process's life.
 */
package clean;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class OaidFetcher implements IIdentifierListener {
    /**
     * Process-wide cache; empty means not known yet or the last fetch failed. Only the wrapping
     * callback in request writes it.
     */
    private static String oaid = "";

    /**
     * Counts fetches started by getOaid; once it reaches 2, getOaid only reads the cache. No lock
     * guards it.
     */
    private static int retryCount = 0;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by the first finish call under this instance's monitor.
     */
    private boolean finished = false;
    private Callback callback;
    /**
     * Bound to the main looper, so the timeout runs on the main thread. Each fetcher owns its
     * handler, so clearing it drops only this fetcher's timeout.
     */
    private Handler handler;
    private long startTime;

    public interface Callback {
        void onResult(boolean success, String oaid);
    }

    private OaidFetcher(Callback callback) {
        this.callback = callback;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns the cache at once when it is set. Otherwise, on the first two calls only, it starts
     * a fetch and, if the cache is still empty, waits up to 200 ms before rereading; the result
     * can still be empty.
     */
    public static String getOaid() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8804, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (!isEmpty(oaid)) {
            return oaid;
        }
        if (retryCount < 2) {
            retryCount++;
            request(null);
            if (isEmpty(oaid)) {
                synchronized (OaidFetcher.class) {
                    try {
                        // wait needs the class monitor held, hence the synchronized block; an
                        // interrupt just ends the wait early.
                        OaidFetcher.class.wait(200);
                    } catch (InterruptedException unused) {
                    }
                }
            }
        }
        return oaid;
    }

    public static void request(Callback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, null, changeQuickRedirect, true, 8805, new Class[]{Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!isEmpty(oaid)) {
            if (callback != null) {
                callback.onResult(true, oaid);
            }
            return;
        }
        new OaidFetcher(new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // clean.OaidFetcher.Callback
            public final void onResult(boolean success, String oaid) {
                if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), oaid}, this, changeQuickRedirect, false, 8801, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
                  return;
                }
                // Only a success with a non-empty ID is cached. Any failure, the "N/A" marker
                // included, resets the cache to empty so a later call tries again, while the outer
                // callback still gets the raw pair.
                boolean valid = false;
                try {
                    if (success && !TextUtils.isEmpty(oaid)) {
                          valid = true;
                      }
                } catch (Throwable th) {
                }
                if (valid) {
                    OaidFetcher.oaid = oaid;
                } else {
                    OaidFetcher.oaid = "";
                }
                if (callback != null) {
                    callback.onResult(success, oaid);
                }
            }
        }).initSdk();
    }

    static void finishFetcher(OaidFetcher oaidFetcher, boolean success, String oaid) {
        if (PatchProxy.proxy(new Object[]{oaidFetcher, new Byte(success ? (byte) 1 : (byte) 0), oaid}, null, changeQuickRedirect, true, 8809, new Class[]{OaidFetcher.class, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        oaidFetcher.finish(success, oaid);
    }

    private void finish(boolean success, String oaid) {
        if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), oaid}, this, changeQuickRedirect, false, 8807, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Timeout, failed init and OnSupport can each call finish; the flag lets the first through
        // and drops the rest. The callback runs outside the lock.
        synchronized (this) {
            if (this.finished) {
                return;
            }
            this.finished = true;
        }
        this.callback.onResult(success, oaid);
    }

    static boolean isEmpty(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 8803, new Class[]{String.class}, Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : str == null || str.length() == 0;
    }

    private void initSdk() {
        boolean initOk = true;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8806, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Posted before InitSdk, so a listener that never answers still ends in finish(false,
        // "N/A") after 2000 ms.
        this.handler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8802, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                OaidFetcher.this.finish(false, "N/A");
            }
        }, 2000);
        int errCode = MdidSdkHelper.InitSdk(AppContextHolder.getContext(), false, this);
        // These four codes count as init failure; any other code leaves the fetch waiting for
        // OnSupport or the timeout.
        if (errCode == 1008612 || errCode == 1008611 || errCode == 1008613) {
            initOk = false;
        } else if (errCode == 1008615) {
            Log.e("miit", "Reflection call failed!Please call JLibrary.InitEntry(base)");
            initOk = false;
        }
        this.startTime = SystemClock.elapsedRealtime();
        StatsReporter.report("I_S", String.valueOf(errCode));
        // Removing the pending timeout first keeps it from firing later; the fetch then ends at
        // once.
        if (!initOk) {
            this.handler.removeCallbacksAndMessages(null);
            finish(false, "N/A");
        }
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSupport ? (byte) 1 : (byte) 0), supplier}, this, changeQuickRedirect, false, 8808, new Class[]{Boolean.TYPE, IdSupplier.class}, Void.TYPE).isSupported) {
            return;
        }
        this.handler.removeCallbacksAndMessages(null);
        String supplierOaid = "";
        boolean success = false;
        // Unsupported gives "N/A" and false; a null supplier or a throwing getOAID gives "" and
        // false. success is true even when getOAID returns empty, and request's callback then
        // clears the cache.
        if (!isSupport) {
            supplierOaid = "N/A";
        } else if (supplier != null) {
            try {
                supplierOaid = supplier.getOAID();
                success = true;
            } catch (Exception e) {
            }
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // startTime is taken after InitSdk returns, so the reported milliseconds run from the end
        // of init to this answer.
        StatsReporter.reportExtended("O_S", String.valueOf(isSupport), String.valueOf(elapsedRealtime - this.startTime));
        finish(success, supplierOaid);
    }
}
