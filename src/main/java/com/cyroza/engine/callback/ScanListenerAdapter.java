/*
 * Adapts scan engine callbacks to an AVLScanListener, forwarding each ScanHandler event to the
 * matching listener method: start to scanStart, progress to scanCount, a scanned file to
 * scanSingleIng, a result to scanSingleEnd, finish to scanFinished, cancel to scanStop and crash
 * to onCrash. The listener is fixed at construction, and when it is null every event is dropped.
 * Results are repacked through an AvAppInfo into a ScannedAppInfo before delivery.
 */
package com.cyroza.engine.callback;

import com.cyroza.engine.AVLScanListener;
import com.cyroza.engine.callback.info.ScannedAppInfo;
import com.cyroza.engine.content.AvAppInfo;
import com.cyroza.engine.scan.ScanHandler;
import com.cyroza.engine.scan.ScanOutput;
import com.cyroza.engine.scan.ScanTarget;

/**
 * 扫描监听器
 * 
 */
public final class ScanListenerAdapter extends ScanHandler {
    /**
     * 监听器
     */
    private final AVLScanListener listener;

    public ScanListenerAdapter(AVLScanListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void onStart() {
        AVLScanListener l = listener;
        if (l != null) {
            l.scanStart();
        }
    }

    @Override
    public final void onProgress(int progress) {
        AVLScanListener l = listener;
        if (l != null) {
            l.scanCount(progress);
        }
    }

    @Override
    public final void onFileScanned(ScanTarget scanTarget) {
        AVLScanListener l = listener;
        if (l != null) {
            // The app name comes from the target's "appName" extra, while package and path come
            // from the target itself; the listener receives them in the order name, package, path.
            String appName = scanTarget.getExtra("appName");
            String packageName = scanTarget.getPackageName();
            String apkPath = scanTarget.getFilePath();
            l.scanSingleIng(appName, packageName, apkPath);
        }
    }

    /**
     * These setters pair with ScannedAppInfo(AvAppInfo). The result takes appName from the
     * "appName" property, packageName from the package name, path from the file path, virusName from
     * the name and dangerLevel from the score, the same as ScannedAppInfo(ScanOutput) gives.
     * Changing one side alone swaps fields.
     */
    @Override
    public final void onResult(ScanOutput scanOutput) {
        AVLScanListener l = listener;
        if (l != null) {
            // A fresh AvAppInfo is built for each result, so no state carries over from one
            // scanned file to the next.
            AvAppInfo info = new AvAppInfo();
            info.setFilePath(scanOutput.getProperty("appName"));
            info.setName(scanOutput.getFilePath());
            info.setMd5(scanOutput.getPackageName());
            info.setPath(scanOutput.getName());
            info.setHash(scanOutput.getScore());
            info.setSignature(scanOutput.getProperty("certMd5"));
            l.scanSingleEnd(new ScannedAppInfo(info));
        }
    }

    @Override
    public final void onFinish() {
        AVLScanListener l = listener;
        if (l != null) {
            l.scanFinished();
        }
    }

    @Override
    public final void onCancel() {
        AVLScanListener l = listener;
        if (l != null) {
            l.scanStop();
        }
    }

    @Override
    public final void onCrash() {
        AVLScanListener l = listener;
        if (l != null) {
            l.onCrash();
        }
    }
}
