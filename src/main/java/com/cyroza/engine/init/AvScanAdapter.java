/*
 * Scan front end over the detector module registered as "av". Each operation fetches the detector
 * and requires it to be ready. Scans and malware checks also require a valid SDK key before
 * delegating. Failures become -5 or -2, false, or null instead of exceptions. A null detector
 * passes the cast unharmed and is then rejected by isSdkReady.
 */
package com.cyroza.engine.init;

import android.text.TextUtils;

import com.cyroza.engine.scan.ScanControlManager;
import com.cyroza.engine.scan.ScanHandler;
import com.cyroza.engine.scan.ScanOutput;
import com.cyroza.engine.scan.ScanTarget;
import com.cyroza.engine.source.Source;
import com.cyroza.engine.config.ModuleRegistry;
import com.cyroza.engine.scan2.AvlScanner;
import com.cyroza.engine.util.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

public final class AvScanAdapter extends VirusDetectorAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AvScanAdapter() {
    }

    public final int scanAll(Source source, ScanHandler handler) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{source, handler}, this, changeQuickRedirect, false, 1185, new Class[]{Source.class, ScanHandler.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        } else {
            int res;
            // The module registered as "av" must be a ScanControlManager, or this cast throws
            // ClassCastException. The same holds in every method below.
            ScanControlManager virusDetector = (ScanControlManager) this.getVirusDetector();
            // -5 means the detector is missing or its status code is negative. -2 means its
            // version code is zero or less.
            if (!isSdkReady(virusDetector)) {
                res = -5;
            } else if (!isSdkKeyValid(virusDetector)) {
                res = -2;
            } else {
                // The name "scanAll", the source and the callback go to the detector, and its own
                // result code is returned unchanged.
                res = virusDetector.startScan("scanAll", source, handler);
            }

            return res;
        }
    }

    @Override
    public final AvlScanner getVirusDetector() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1184, new Class[0], AvlScanner.class);
        if (proxyResult.isSupported) {
            return (AvlScanner) proxyResult.result;
        } else {
            // Unlike a failed check elsewhere, a missing module is only logged; null is returned,
            // not thrown.
            AvlScanner scanner = (AvlScanner) ModuleRegistry.getModule("av");
            if (scanner == null) {
                Logger.error("VirusDetector is null");
            }

            return scanner;
        }
    }

    public final void setEnabled(boolean enabled) {
        // The flag is boxed as a Byte of 1 or 0 for the patch proxy. Only readiness is checked,
        // not the key, and an unready SDK makes this a silent no-op.
        if (!PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1190, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            ScanControlManager detector = (ScanControlManager) this.getVirusDetector();
            if (isSdkReady(detector)) {
                detector.setEnabled(enabled);
            }
        }
    }

    public final boolean isMalware(Source source) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 1191, new Class[]{Source.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else {
            boolean malware;
            ScanControlManager detector = (ScanControlManager) this.getVirusDetector();
            if (!isSdkReady(detector)) {
                malware = false;
            } else if (!isSdkKeyValid(detector)) {
                malware = false;
            } else {
                // With readiness and key both passing, the answer is the detector's accepts result
                // for the source.
                malware = detector.accepts(source);
            }

            return malware;
        }
    }

    public final ScanOutput scanInstalledPackage(String packageName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{packageName}, this, changeQuickRedirect, false, 1186, new Class[]{String.class}, ScanOutput.class);
        if (proxyResult.isSupported) {
            return (ScanOutput) proxyResult.result;
        } else {
            ScanOutput output;
            ScanControlManager detector = (ScanControlManager) this.getVirusDetector();
            if (!isSdkReady(detector)) {
                output = null;
            } else if (!isSdkKeyValid(detector)) {
                output = null;
            } else if (TextUtils.isEmpty(packageName)) {
                Logger.error("pkgName is empty ");
                output = null;
            } else {
                ScanTarget target = new ScanTarget();
                // The target is marked installed and given the package name
                // before prepare.
                target.markInstalled();
                target.setPackageName(packageName);
                // Both single-item scans use the name "avl_single" and return the detector's
                // prepared output directly.
                output = detector.prepare("avl_single", target);
            }

            return output;
        }
    }

    public final ScanOutput scanFilePath(String filePath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{filePath}, this, changeQuickRedirect, false, 1187, new Class[]{String.class}, ScanOutput.class);
        if (proxyResult.isSupported) {
            return (ScanOutput) proxyResult.result;
        } else {
            ScanOutput output;
            ScanControlManager detector = (ScanControlManager) this.getVirusDetector();
            if (!isSdkReady(detector)) {
                output = null;
            } else if (!isSdkKeyValid(detector)) {
                output = null;
            } else if (TextUtils.isEmpty(filePath)) {
                Logger.error("filePath is empty ");
                output = null;
            } else {
                File file = new File(filePath);
                // A path that does not exist yields null with an info log, not an error log. The
                // target then carries only the path and is not marked installed.
                if (!file.exists()) {
                    Logger.info("filePath : %s is not exist", filePath);
                    output = null;
                } else {
                    ScanTarget target = new ScanTarget();
                    target.setFilePath(filePath);
                    output = detector.prepare("avl_single", target);
                }
            }

            return output;
        }
    }

    public final int stopScan() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1188, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        } else {
            int state;
            ScanControlManager detector = (ScanControlManager) this.getVirusDetector();
            // Stopping needs only readiness, so it still reaches the detector when the key is
            // invalid.
            if (!isSdkReady(detector)) {
                state = -5;
            } else {
                state = detector.stopScan();
            }

            return state;
        }
    }

    public final boolean isEngineReady() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1189, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else {
            boolean ready;
            ScanControlManager detector = (ScanControlManager) this.getVirusDetector();
            if (!isSdkReady(detector)) {
                ready = false;
            } else {
                // The SDK status gate comes first; after it, the detector's own isReady decides.
                ready = detector.isReady();
            }

            return ready;
        }
    }
}
