/*
 * Plugs a scan module into EngineBase. createTask makes and registers an EngineKeyChecker for the
 * given context, and isComplete reports whether that checker is enabled. submitScan wraps a
 * checker in a ScanControlManager, initialises it, attaches an InstalledPackageSource and
 * publishes it under the key "av" through ModuleRegistry.setModuleCache. isComplete casts its
 * argument to EngineKeyChecker, so it needs a module such as the one createTask returns. Each
 * method first defers to PatchProxy, whose supported result replaces the body.
 */
package com.cyroza.engine.security;

import com.cyroza.engine.callback.EngineKeyChecker;
import com.cyroza.engine.config.AbstractSdkModule;
import com.cyroza.engine.config.AppContext;
import com.cyroza.engine.config.ModuleRegistry;
import com.cyroza.engine.init.EngineBase;
import com.cyroza.engine.init.InitException;
import com.cyroza.engine.scan.ScanControlManager;
import com.cyroza.engine.source.InstalledPackageSource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;

public final class ScanEngine extends EngineBase
    {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ScanEngine()
    	{
    	}

    @Override
    public final AbstractSdkModule createTask(AppContext context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1881, new Class[]{AppContext.class}, AbstractSdkModule.class);
        if (proxyResult.isSupported) {
            return (AbstractSdkModule) proxyResult.result;
        } else {
            EngineKeyChecker engineKeyChecker = new EngineKeyChecker(context);
            register(engineKeyChecker);
            return engineKeyChecker;
        }
    }

    @Override
    public final String getVersion() {
        return "1.0.0";
    }

    @Override
    public final boolean isComplete(AbstractSdkModule checker) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{checker}, this, changeQuickRedirect, false, 1882, new Class[]{AbstractSdkModule.class}, Boolean.TYPE);
        return proxyResult.isSupported ? (Boolean) proxyResult.result : ((EngineKeyChecker) checker).isEnabled();
    }

    @Override
    public final boolean submitScan(AbstractSdkModule checker) throws InitException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{checker}, this, changeQuickRedirect, false, 1883, new Class[]{AbstractSdkModule.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else {
            ScanControlManager avCtrl = new ScanControlManager(checker);
            Integer status = avCtrl.init();
            // A negative init status stops setup with InitException code 1006 before any package
            // source or cache is set; zero and positive values go on.
            if (status < 0) {
                throw new InitException(1006);
            }
            InstalledPackageSource vector = new InstalledPackageSource(checker.getContext(), true);
            avCtrl.setPackageSource(vector);
            // Each call publishes a new map holding only this controller.
            HashMap map = new HashMap();
            map.put("av", avCtrl);
            ModuleRegistry.setModuleCache(map);
            return true;
        }
    }
}
