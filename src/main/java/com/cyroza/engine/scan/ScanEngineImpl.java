/*
 * Scan engine that runs a file through the owning ScanControlManager's scan method with this
 * instance's scan options, then turns the returned name into a grey, white or black verdict. The
 * options are built by setScanOptions and stay null until it is called, while the version strings
 * come from the shared AVLA instance.
 */
package com.cyroza.engine.scan;

import android.text.TextUtils;

import com.cyroza.engine.cache.ScanOptionsSource;
import com.cyroza.engine.security.AVLA;
import com.cyroza.engine.security.AVLScanOption;
import com.cyroza.engine.util.VirusNameParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * <p> 扫描引擎接口实现类</p>
 */
public final class ScanEngineImpl implements com.cyroza.engine.scan.ScanEngine {

    public static ChangeQuickRedirect changeQuickRedirect;
    //扫描控制管理器
    final ScanControlManager manager;
    //扫描选项
    private AVLScanOption scanOption;

    private ScanEngineImpl(ScanControlManager manager) {
        this.manager = manager;
    }

    ScanEngineImpl(ScanControlManager manager, byte flag) {
        this(manager);
    }

    @Override
    public final ScanOutput scanTarget(ScanTarget target) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 1632, new Class[]{ScanTarget.class}, ScanOutput.class);
        if (proxy.isSupported) {
            return (ScanOutput) proxy.result;
        }
        // scanOption is still null here if setScanOptions was never called on this instance.
        String scanId = manager.scan(target.getFilePath(), scanOption);
        ScanOutput output = new ScanOutput(target);
        output.setName(scanId);
        // Verdict by name: null or empty gives GREY, a name starting with "White" gives WHITE, and
        // anything else gives BLACK with a score from VirusNameParser.classify. For example,
        // "White.Foo" becomes WHITE and keeps "White.Foo" as its name.
        if (TextUtils.isEmpty(scanId)) {
            output.setResult(ScanResult.GREY);
        } else if (scanId.startsWith("White")) {
            output.setResult(ScanResult.WHITE);
        } else {
            output.setResult(ScanResult.BLACK);
            output.setScore(VirusNameParser.classify(scanId));
        }
        return output;
    }

    @Override
    public final String getEngineVersion() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1633, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : AVLA.getInstance().getEngineVersion();
    }

    @Override
    public final void setScanOptions(ScanOptionsSource options) {
        if (PatchProxy.proxy(new Object[]{options}, this, changeQuickRedirect, false, 1636, new Class[]{ScanOptionsSource.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each call replaces the whole option object, so nothing from an earlier call is kept;
        // options must not be null.
        scanOption = new AVLScanOption();
        scanOption.setScanMode(options.getScanMode());
        scanOption.setScanCategoryOption(options.getCategoryOption());
        scanOption.setScanOutputOption(options.getOutputOption());
    }

    @Override
    public final String getSigLibVersion() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1634, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : AVLA.getInstance().getSigLibVersion();
    }

    @Override
    public final String getOptionHash() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1635, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Null until setScanOptions has run.
        return scanOption == null ? null : scanOption.getOptionHash();
    }

}
