/*
 * Forwards scanning, update and report requests to this instance's AvScanAdapter, while engine
 * start-up is handled separately. The static initEngine runs ScanEngine.init and records success
 * in a static flag shared by all callers; after that it returns 0 without doing any work.
 * startScan is the one method that joins both paths: it builds an installed-package source from
 * the application context, initializes the engine if the flag is still false, and only then asks
 * the adapter whether that source is malware. Every other method returns the adapter's or a
 * patch's result unchanged.
 */
package com.cyroza.engine.security;

import android.content.Context;

import com.cyroza.engine.scan.ScanHandler;
import com.cyroza.engine.scan.ScanOutput;
import com.cyroza.engine.source.InstalledPackageSource;
import com.cyroza.engine.source.Source;
import com.cyroza.engine.init.AvScanAdapter;
import com.cyroza.engine.update.UpdateEventHandler;
import com.cyroza.engine.util.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Public facade over AvScanAdapter. Each method first asks Robust whether a patch replaces it and
 * otherwise forwards to the scanner. Callers share the instance from getInstance.
 */
public final class AVLAInterface {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Becomes true only after a ScanEngine.init call returns 0, and is never reset here. Because
     * it is static, every instance shares it.
     */
    private static volatile AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Target of every unpatched instance method. It is distinct from the ScanEngine that
     * initEngine creates and drops after init.
     */
    private final AvScanAdapter engine = new AvScanAdapter();

    private AVLAInterface() {
    }

    /**
     * Used by AVLInterfaceHolder; the byte is ignored and only the private constructor runs.
     */
    AVLAInterface(byte marker) {
        this();
    }

    /**
     * Returns 0 at once if an earlier init succeeded, otherwise ScanEngine.init's code. A failure
     * leaves the flag false, so a first call returning 3 is retried on the next call. Once a call
     * returns 0, later calls skip init.
     */
    public static int initEngine(Context context) {
        int code = 0;

        PatchProxyResult result = PatchProxy.proxy(new Object[] { context }, null,
                changeQuickRedirect, true, 1851, new Class[] { Context.class }, Integer.TYPE);
        if (result.isSupported) {
            code = ((Integer) result.result).intValue();
        } else if (initialized.get()) {
            code = 0;
        } else {
            ScanEngine scanEngine = new ScanEngine();
            int initResult = scanEngine.init(context);

            if (initResult == 0) {
                initialized.set(true);
            }

            code = initResult;
        }

        return code;
    }

    /**
     * Returns AVLInterfaceHolder's instance unless a patch supplies one.
     */
    public static final AVLAInterface getInstance() {
        AVLAInterface instance = null;

        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                1850, new Class[0], AVLAInterface.class);
        if (result.isSupported) {
            instance = (AVLAInterface) result.result;
        } else {
            instance = AVLInterfaceHolder.instance;
        }

        return instance;
    }

    /**
     * Shared by both branches of startScan; true means the adapter judged the source malicious.
     */
    private boolean runScan(Source source) {
        boolean malware = false;

        PatchProxyResult result = PatchProxy.proxy(new Object[] { source }, this, changeQuickRedirect,
                false, 1863, new Class[] { Source.class }, Boolean.TYPE);
        if (result.isSupported) {
            malware = ((Boolean) result.result).booleanValue();
        } else {
            malware = engine.isMalware(source);
        }

        return malware;
    }

    public final int checkUpdate(UpdateEventHandler handler) {
        int code = 0;

        PatchProxyResult result = PatchProxy.proxy(new Object[] { handler }, this, changeQuickRedirect,
                false, 1852, new Class[] { UpdateEventHandler.class }, Integer.TYPE);
        if (result.isSupported) {
            code = ((Integer) result.result).intValue();
        } else {
            code = engine.checkUpdate(handler);
        }

        return code;
    }

    /**
     * Unlike startScan, this method neither checks nor sets the initialized flag before handing
     * the source to engine.scanAll.
     */
    public final int scan(Source source, ScanHandler handler) {
        int code = 0;

        PatchProxyResult result = PatchProxy.proxy(new Object[] { source, handler }, this,
                changeQuickRedirect, false, 1858, new Class[] {
                        Source.class, ScanHandler.class }, Integer.TYPE);
        if (result.isSupported) {
            code = ((Integer) result.result).intValue();
        } else {
            code = engine.scanAll(source, handler);
        }

        return code;
    }

    /**
     * The boolean goes to PatchProxy as a Byte of 1 or 0, while the Class array declares
     * Boolean.TYPE.
     */
    public final void setDebugMode(boolean enabled) {
        if (PatchProxy.proxy(new Object[] { Byte.valueOf(enabled ? (byte) 1 : (byte) 0) }, this,
                changeQuickRedirect, false, 1862, new Class[] { Boolean.TYPE }, Void.TYPE).isSupported) {
            return;
        }
        engine.setEnabled(enabled);
    }

    /**
     * Returns false both for a null context and for a failed init, so false on its own does not
     * show that the packages are clean.
     */
    public final boolean startScan(Context context, boolean flag) {

        boolean malware = false;

        PatchProxyResult result = PatchProxy.proxy(
                new Object[] { context, Byte.valueOf(flag ? (byte) 1 : (byte) 0) },
                this, changeQuickRedirect, false, 1864, new Class[] {
                        Context.class, Boolean.TYPE }, Boolean.TYPE);
        if (result.isSupported) {
            malware = ((Boolean) result.result).booleanValue();
        } else if (context == null) {
            Logger.error("AVLAInterface", "the parameter context is null ");
            malware = false;
        } else {
            // The source receives the application context, while initEngine below receives the
            // caller's original context.
            Context appContext = context.getApplicationContext();
            // Built before the init check, so it exists even when init then fails and nothing is
            // scanned.
            InstalledPackageSource source = new InstalledPackageSource(appContext, flag);

            // Reading the flag first skips the initEngine call once the flag is true; initEngine
            // would return 0 in that case anyway.
            if (!initialized.get()) {
                int initResult = 0;
                initResult = initEngine(context);

                if (initResult != 0) {
                    malware = false;
                } else {
                    malware = runScan(source);
                }
            } else {
                malware = runScan(source);
            }
        }

        return malware;
    }

    public final String[] getRiskTags(String path) {
        String[] found = null;

        PatchProxyResult result = PatchProxy.proxy(new Object[] { path }, this,
                changeQuickRedirect, false, 1857, new Class[] { String.class },
                String[].class);
        if (result.isSupported) {
            found = (String[]) result.result;
        } else {
            found = engine.parseRiskTags(path);
        }
        return found;
    }

    public final int stopScan() {
        int code = 0;

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 1854, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            code = ((Integer) result.result).intValue();
        } else {
            code = engine.stopScan();
        }

        return code;
    }

    /**
     * checkUpdate and update both take an UpdateEventHandler. checkUpdate forwards to
     * engine.checkUpdate, and this method forwards to engine.update.
     */
    public final int update(UpdateEventHandler handler) {
        int code = 0;

        PatchProxyResult result = PatchProxy.proxy(new Object[] { handler }, this, changeQuickRedirect,
                false, 1853, new Class[] { UpdateEventHandler.class }, Integer.TYPE);
        if (result.isSupported) {
            code = ((Integer) result.result).intValue();
        } else {
            code = engine.update(handler);
        }

        return code;
    }

    /**
     * Treats path as an installed package through engine.scanInstalledPackage, whereas
     * getPathReport scans it as a file path through scanFilePath.
     */
    public final ScanOutput getFileReport(String path) {
        ScanOutput output = null;

        PatchProxyResult result = PatchProxy.proxy(new Object[] { path }, this, changeQuickRedirect,
                false, 1859, new Class[] { String.class }, ScanOutput.class);
        if (result.isSupported) {
            output = (ScanOutput) result.result;
        } else {
            output = engine.scanInstalledPackage(path);
        }

        return output;
    }

    public final ScanOutput getPathReport(String path) {
        ScanOutput output = null;

        PatchProxyResult result = PatchProxy.proxy(new Object[] { path }, this, changeQuickRedirect,
                false, 1860, new Class[] { String.class }, ScanOutput.class);
        if (result.isSupported) {
            output = (ScanOutput) result.result;
        } else {
            output = engine.scanFilePath(path);
        }

        return output;
    }

    /**
     * Returns the adapter's signature library version; getVersion returns the engine version
     * instead.
     */
    public final String getDbVersion() {
        String version = null;

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 1855, new Class[0], String.class);
        if (result.isSupported) {
            version = (String) result.result;
        } else {
            version = engine.getSigLibVersion();
        }

        return version;
    }

    public final String getVersion() {
        String version = null;

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 1856, new Class[0], String.class);
        if (result.isSupported) {
            version = (String) result.result;
        } else {
            version = engine.getEngineVersion();
        }
        return version;
    }

    /**
     * Reads the adapter's readiness rather than the static initialized flag.
     */
    public final boolean isReady() {
        boolean ready = false;

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 1861, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            ready = ((Boolean) result.result).booleanValue();
        } else {
            ready = engine.isEngineReady();
        }

        return ready;
    }

    public final int getStatus() {
        int status = 0;

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 1865, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            status = ((Integer) result.result).intValue();
        } else {
            // The status is whatever int engine.getUpdateState() returns.
            status = engine.getUpdateState();
        }
        return status;
    }
}
