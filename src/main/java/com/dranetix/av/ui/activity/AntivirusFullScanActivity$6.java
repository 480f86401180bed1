package com.dranetix.av.ui.activity;

import android.os.Message;
import android.os.SystemClock;

import clean.ScanListener;

import com.dranetix.av.lib.bean.AvInfo;
import com.dranetix.av.lib.helper.DownloadPolicy;

import java.util.List;

/**
 * 实现扫描接口
 */
public class AntivirusFullScanActivity$6 implements ScanListener {
    /**
     * Set from elapsedRealtime in onStart, and 0 until then.
     */
    long startTime;

    @Override
    public void onProgress(int stage) {
    }

    AntivirusFullScanActivity$6(AntivirusFullScanActivity this$0) {
        this.activity = this$0;
        this.startTime = 0;
    }

    @Override
    public void onStart() {
        // 开始扫描
        startTime = SystemClock.elapsedRealtime();
        activity.scannedCount = 0;
        if (activity.workerHandler != null) {
            // Starts the path display loop 100 ms after the scan begins.
            activity.workerHandler.sendEmptyMessageDelayed(0x1235, 100L);
        }

    }

    @Override
    public void onScanFile(String pkgName, String filePath) {
        // Counts every file reported; its path goes to the worker queue for display.
        activity.scannedCount++;
        if (activity.workerHandler != null) {
            Message path = Message.obtain();
            path.what = 0x1234;
            path.obj = filePath;
            activity.workerHandler.sendMessage(path);
        }
    }

    @Override
    public void onThreatFound(AvInfo avInfo) {
        if (avInfo != null) {
            activity.threatPaths.add(avInfo.path);
            // State only rises in precedence as the rules in updateScanState allow.
            activity.updateScanState(avInfo.state);
            activity.uiHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onStopped() {
        // 扫描停止
        activity.uiHandler.sendEmptyMessage(3);
    }

    @Override
    public void onSuccess(List<AvInfo> list) {
        // 扫描完成
        notifyFinished("onSuccess", list);
    }

    @Override
    public void onCancel(List<AvInfo> list) {
        // 取消扫描
        notifyFinished("onCancel", list);
    }

    @Override
    public void onError(List<AvInfo> list, Throwable throwable) {
        // 扫描出错
        notifyFinished("onError", list);
    }

    private void notifyFinished(String from, List<AvInfo> threats) {
        // Success, cancel and error all end here; only "onSuccess" counts as complete.
        boolean complete = "onSuccess".equals(from);
        activity.uiHandler.post(new AntivirusFullScanActivity$6$1(this, complete));

        // With DownloadPolicy enabled, the UI gets one more threat item and the scanned count
        // grows by one. The state moves to 2 only if it was still 0.
        if (DownloadPolicy.isEnabled(activity)) {
            activity.updateScanState(2);
            activity.scannedCount++;
            activity.uiHandler.sendEmptyMessage(1);
        }

        if (activity.workerHandler != null) {
            // Drops queued paths and the pending 0x1235 tick before the end runnable is posted.
            activity.workerHandler.removeCallbacksAndMessages(null);
        }

        // Posted after the analytics runnable, so both run in that order on the UI thread.
        activity.uiHandler.post(new AntivirusFullScanActivity$6$2(this, threats, from));

    }

    final AntivirusFullScanActivity activity;
}
