/*
 * Drives one-time SDK initialization under a process-wide lock. init asks the subclass to create
 * the module, runs the setup hooks in a fixed order, then initializes modules. Only full success
 * sets the static initialized flag and records success in preferences, so a failed call can be
 * retried. getLock supplies the lock, held through a weak reference with a strong fallback.
 */
package com.cyroza.engine.init;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cyroza.engine.config.AbstractSdkModule;
import com.cyroza.engine.config.AppContext;
import com.cyroza.engine.config.Preferences;
import com.cyroza.engine.config.SdkState;
import com.cyroza.engine.config.SdkStatus;
import com.cyroza.engine.util.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class AvlInitializer {
    private static boolean initialized;
    private static WeakReference lockRef;
    private static Lock sharedLock;
    public static ChangeQuickRedirect changeQuickRedirect;

    public AvlInitializer() {
    }

    /**
     * Being static synchronized, this method reads and writes lockRef and sharedLock one caller at
     * a time. Once sharedLock is set, it is returned on every later call.
     */
    private static synchronized Lock getLock() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1182, new Class[0], Lock.class);
        if (proxyResult.isSupported) {
            return (Lock) proxyResult.result;
        } else {
            Lock lock = null;
            Lock result;
            if (sharedLock != null) {
                result = sharedLock;
            } else {
                int i = 0;

                // try a few times to obtain the weakly held lock before falling back to a strong one
                while (true) {
                    // If three rounds each read back a null weak target, a strong ReentrantLock is
                    // created and kept in sharedLock for all later calls.
                    if (i >= 3) {
                        if (lock == null) {
                            sharedLock = new ReentrantLock();
                            lock = sharedLock;
                        }

                        result = lock;
                        break;
                    }

                    // A new lock is created only when there is no reference yet or its target has
                    // been collected; otherwise the existing weakly held lock is reused.
                    if (lockRef == null || lockRef.get() == null) {
                        lockRef = new WeakReference(new ReentrantLock());
                    }

                    lock = (Lock) lockRef.get();
                    if (lock != null) {
                        result = lock;
                        break;
                    }

                    ++i;
                }
            }

            return result;
        }
    }

    public abstract boolean needsMigration(AbstractSdkModule module);

    public abstract void migrate(AbstractSdkModule module);

    public abstract boolean loadConfig(AbstractSdkModule module);

    public abstract boolean loadLibrary(AbstractSdkModule module);

    public abstract boolean verifyLicense(AbstractSdkModule module);

    public abstract boolean initEngine(AbstractSdkModule module);

    public abstract boolean checkEnvironment(AbstractSdkModule module);

    public abstract boolean initModules(AbstractSdkModule module) throws InitException;

    public abstract AbstractSdkModule createSdkModule(AppContext context);

    public final int init(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1183, new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        } else {
            Lock lock = getLock();
            lock.lock();
            // A repeat call after success sets error code 1 and returns 0 without rerunning any
            // step. It unlocks by hand because this point lies outside the try-finally below.
            if (initialized) {
                SdkStatus.setErrorCode(1);
                lock.unlock();
                return 0;
            }

            String version = SdkState.getDeviceId();
            if (!TextUtils.isEmpty(version)) {
                Logger.setTag("AVLSDK-" + version);
            }

            // Priority 3 is Log.DEBUG. The logged version may be null or empty, since the tag
            // above is set only when it is not.
            Log.println(3, "AVLSDK", String.format("sdk version:%s", version));

            try {
                // The application context is preferred, and the passed context is used only when
                // it has none.
                Context ctx = context.getApplicationContext();
                if (ctx == null) {
                    ctx = context;
                }

                AppContext.getInstance(ctx);
                AbstractSdkModule mod = this.createSdkModule(AppContext.getInstance());
                if (this.needsMigration(mod)) {
                    this.migrate(mod);
                }

                // The last-init flag is cleared before any step runs, so any failure below leaves
                // it false. It becomes true only at the end of a full success.
                mod.getPreferences().putBooleanWithApply("AVLA_LAST_INIT_STATE", false, true);
                AbstractSdkModule module = mod;

                if (module == null) {
                    Logger.error("preInit failed!");
                    return -1;
                }

                boolean sdkReady;
                try {
                    // The first false return stops the chain. The codes do not follow step order:
                    // config 1001, library 1003, engine 1004, license 1002, environment 1005. For
                    // example, loadLibrary returning false logs "AVL init failed. code:1003", and
                    // init returns -1.
                    if (!this.loadConfig(module)) {
                        throw new InitException(1001);
                    }
                    if (!this.loadLibrary(module)) {
                        throw new InitException(1003);
                    }
                    if (!this.initEngine(module)) {
                        throw new InitException(1004);
                    }
                    if (!this.verifyLicense(module)) {
                        throw new InitException(1002);
                    }
                    if (!this.checkEnvironment(module)) {
                        throw new InitException(1005);
                    }
                    sdkReady = true;
                } catch (InitException e) {
                    Logger.error(e.getMessage());
                    sdkReady = false;
                }

                if (!sdkReady) {
                    Logger.error("doInitSdk failed!");
                    return -1;
                }

                boolean modulesReady;
                try {
                    // initModules can fail either by returning false or by throwing InitException;
                    // both paths end in -1.
                    modulesReady = this.initModules(module);
                } catch (InitException e) {
                    Logger.error(e.getMessage());
                    modulesReady = false;
                }

                if (!modulesReady) {
                    Logger.error("doInitModule failed!");
                    return -1;
                }

                // This is the only place that sets initialized, so every -1 return leaves it false
                // and the next init runs all steps again.
                initialized = true;
                Preferences prefs = module.getPreferences();
                // The stored data version is the name from the module's app info.
                prefs.putStringWithApply("AVLA_DATA_VERSION", module.getAppInfo().getName(), true);
                prefs.putBooleanWithApply("AVLA_LAST_INIT_STATE", true, true);
                SdkStatus.setErrorCode(0);
            } finally {
                // The lock is released on every path inside the try, including the early -1
                // returns and any exception thrown by a hook.
                lock.unlock();
            }

            return 0;
        }
    }
}
