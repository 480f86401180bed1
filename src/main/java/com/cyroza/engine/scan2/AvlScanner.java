/*
 * Scanner module that initialises the AVLA engine once, applies size limits read from the module's
 * store, and runs scans through AVLA while holding a shared read lock. Construction builds the
 * engine limits and picks settings, falling back to DefaultSettings on null. init should run
 * before scan so the limits are applied. getUpdateManager lazily creates one UpdateManager that is
 * shared by later callers.
 */
package com.cyroza.engine.scan2;

import com.cyroza.engine.config.AbstractSdkModule;
import com.cyroza.engine.config.DelegatingSdkModule;
import com.cyroza.engine.logsend.LogManager;
import com.cyroza.engine.scan.config.DefaultSettings;
import com.cyroza.engine.scan.config.ScanSettings;
import com.cyroza.engine.scan.update.EngineUpdater;
import com.cyroza.engine.security.AVLA;
import com.cyroza.engine.security.AVLScanOption;
import com.cyroza.engine.security.ScanRange;
import com.cyroza.engine.update.UpdateConfig;
import com.cyroza.engine.update.UpdateManager;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AvlScanner extends DelegatingSdkModule {
    private final AtomicInteger initCount = new AtomicInteger(0);
    private final Object initLock = new Object();
    private final Object scanLock = new Object();
    private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    private final ScanRange engineOption;
    private ScanSettings settings;
    private UpdateManager updateManager;

    public AvlScanner(AbstractSdkModule config, ScanSettings settings) {
        super(config);
        engineOption = new EngineOptionLoader(getStore()).buildEngineOption();
        if (settings != null) {
            this.settings = settings;
        } else {
            this.settings = new DefaultSettings();
        }
    }

    /**
     * The first call fixes the manager, and a config passed on later calls is ignored. With a null
     * config, the default EngineUpdater bound to this module is used.
     */
    public UpdateManager getUpdateManager(UpdateConfig config) {
        synchronized (initLock) {
            if (updateManager == null) {
                updateManager = (config == null)
                        ? new UpdateManager(new EngineUpdater(this))
                        : new UpdateManager(config);
            }
        }
        return updateManager;
    }

    public String scan(String path, AVLScanOption option) {
        ReentrantReadWriteLock.ReadLock lock = rwLock.readLock();
        lock.lock();
        // The caller's option object is modified in place. For example, log option 1 with logging
        // enabled becomes 3, and 3 with logging disabled becomes 1.
        int logOption = option.getScanLogOption();
        // bit 2 of the log option follows whether log sending is enabled
        if (LogManager.isEnabled()) {
            option.setScanLogOption(logOption | 2);
        } else if ((logOption & 2) != 0) {
            option.setScanLogOption(logOption & ~2);
        }
        try {
            return AVLA.getInstance().scan(path, option.getScanOptionArray());
        } finally {
            lock.unlock();
        }
    }

    @Override
    public String getModuleName() {
        return "av";
    }

    public synchronized int init() {
        long start = System.currentTimeMillis();
        // 666 is returned when the engine was already initialised before
        int result = 666;
        // Only the first call ever initialises the engine. The counter is never decremented, so a
        // failed first init is not retried and later calls return 666.
        if (initCount.incrementAndGet() == 1) {
            result = AVLA.getInstance().initEngine();
            if (result == 0) {
                AVLA.getInstance().applyScanLimits(engineOption);
            }
        }
        // measured but not reported
        long elapsed = System.currentTimeMillis() - start;
        // A negative result records a failed init in preferences; 666 and 0 leave it untouched.
        if (result < 0) {
            getPreferences().putBoolean("AVLA_LAST_INIT_STATE", false);
        }
        return result;
    }

    public ScanSettings getSettings() {
        return settings;
    }
}
