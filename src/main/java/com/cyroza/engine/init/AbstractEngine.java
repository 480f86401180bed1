/*
 * Base engine module that exposes its app identity, configuration store and SDK version through
 * the module interfaces. App info comes from an AppKeyProvider bound to this engine. The store and
 * the version come from an SdkConfig opened on getConfDir(). Constructing an engine also registers
 * the SDK configuration file as required, and subclasses supply the key status that serves as the
 * version code.
 */
package com.cyroza.engine.init;

import com.cyroza.engine.config.AbstractSdkModule;
import com.cyroza.engine.config.AppContext;
import com.cyroza.engine.config.AppInfo;
import com.cyroza.engine.config.KeyValueStore;
import com.cyroza.engine.config.SdkConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 引擎基础实现
 *
 */
public abstract class AbstractEngine extends AbstractSdkModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AppKeyProvider configProvider = new AppKeyProvider(this);
    /**
     * getConfDir() is called while the object is being constructed, after super(c) has run and
     * before the constructor body below.
     */
    private final SdkConfig infoProvider = new SdkConfig(getConfDir());

    public AbstractEngine(AppContext c) {
        super(c);
        // Mode 1 adds sdk_conf/sdk.conf to the list from RequiredFiles.getRequiredFiles. The bit
        // is global, and once set it stays set for every later engine.
        RequiredFiles.enableMode(1);
    }

    @Override
    public final AppInfo getAppInfo() {
        return this.configProvider;
    }

    @Override
    public final String getSdkVersion() {
        // If a Robust patch redirect handles this method, the patch's result is returned in place
        // of the body below. Other patchable methods use the same guard.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1157, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            String version = (String) this.infoProvider.get("av.channel");
            return version;
        }
    }

    @Override
    public final KeyValueStore getStore() {
        return this.infoProvider;
    }

    public abstract int getKeyStatus();

    @Override
    public final int getVersionCode() {
        // VirusDetectorAdapter.isSdkKeyValid treats a value of zero or less here as an invalid
        // key.
        return getKeyStatus();
    }

    public final boolean isEnabled() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1158, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else {
            // Each call reloads the config store and reports that reload's result.
            boolean enabled = this.infoProvider.reload();
            return enabled;
        }
    }
}
