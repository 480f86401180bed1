package com.cyroza.engine.init;

import com.cyroza.engine.callback.EngineKeyChecker;
import com.cyroza.engine.config.AbstractSdkModule;
import com.cyroza.engine.config.AppContext;
import com.cyroza.engine.security.AVLA;
import com.cyroza.engine.util.Logger;

import java.io.File;
import java.util.Iterator;

/**
 * The engine's init steps for AvlInitializer: the library from sdk_libs, the engine, the key
 * check of the registered EngineKeyChecker and the required files.
 */
public abstract class EngineBase extends AvlInitializer {
    private EngineKeyChecker keyChecker;

    public abstract AbstractSdkModule createTask(AppContext context);

    public abstract String getVersion();

    public abstract boolean isComplete(AbstractSdkModule module);

    public abstract boolean submitScan(AbstractSdkModule module) throws InitException;

    public final void register(EngineKeyChecker checker) {
        this.keyChecker = checker;
    }

    @Override
    public final AbstractSdkModule createSdkModule(AppContext context) {
        return createTask(context);
    }

    @Override
    public final boolean needsMigration(AbstractSdkModule module) {
        return false;
    }

    @Override
    public final void migrate(AbstractSdkModule module) {
    }

    @Override
    public final boolean loadConfig(AbstractSdkModule module) {
        return isComplete(module);
    }

    @Override
    public final boolean loadLibrary(AbstractSdkModule module) {
        File library = new File(module.getLibsDir(), "libavlm.so");
        try {
            System.load(library.getAbsolutePath());
            return true;
        } catch (UnsatisfiedLinkError e) {
            Logger.error("EngineBase", "load %s failed", library.getAbsolutePath(), e);
            return false;
        }
    }

    @Override
    public final boolean initEngine(AbstractSdkModule module) {
        return AVLA.getInstance().initSdk(module.getLibsDir(), getVersion(), module.getBaseDir(), 0) == 0;
    }

    @Override
    public final boolean verifyLicense(AbstractSdkModule module) {
        EngineKeyChecker checker = this.keyChecker;
        return checker != null && checker.getVersionCode() > 0;
    }

    @Override
    public final boolean checkEnvironment(AbstractSdkModule module) {
        Iterator iterator = RequiredFiles.getRequiredFiles().iterator();
        while (iterator.hasNext()) {
            String name = (String) iterator.next();
            if (!new File(module.getBaseDir(), name).exists()) {
                Logger.error("EngineBase", "missing %s", name);
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean initModules(AbstractSdkModule module) throws InitException {
        return submitScan(module);
    }
}
