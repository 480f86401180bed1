/*
 * Android Handler callback that turns numbered scan messages into calls on abstract hooks a
 * subclass implements, while a ProgressTracker counts results against the announced total. On
 * finish or cancel it fires the registered ScanDoneListener and clears it, and
 * ScanControlManager.startScan registers a new listener for each scan.
 */
package com.cyroza.engine.scan;

import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 扫描消息处理器
 */

public abstract class ScanHandler implements Handler.Callback {
    //meituan-robust
    public static ChangeQuickRedirect changeQuickRedirect;


    private final ProgressTracker progressTracker = new ProgressTracker();

    private ScanDoneListener doneListener;

    @Override
    public boolean handleMessage(Message message) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 1397, new Class[]{Message.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (boolean) result.result;//是否支持方法级热修复
        }
        // Every code, known or not, returns true, so each message counts as handled; obj is cast
        // to ScanTarget for code 3 and to ScanOutput for code 4.
        switch (message.what) {

            case 1://开始扫描
                progressTracker.reset();
                onStart();
                return true;

            case 2://总数
                int totalCount = message.arg1;
                progressTracker.setTotal(totalCount);
                onProgress(totalCount);
                return true;

            case 3://扫描文件信息
                onFileScanned((ScanTarget) message.obj);
                return true;

            case 4://扫描结果
                // The count is raised before onResult and progress is recomputed after it, so the
                // count already includes this result while onResult runs.
                progressTracker.increment();
                onResult((ScanOutput) message.obj);
                progressTracker.computeProgress();
                return true;

            case 5://扫描完成
                onFinish();
                break;
            case 6://扫描取消
                onCancel();
                break;
            case 7://崩溃
                // Crash returns directly, so the done listener is neither called nor cleared here.
                onCrash();
                return true;
            default:
                return true;
        }
        // Reached only by finish and cancel, which break out of the switch instead of returning.
        releaseListener();
        return true;
    }


    private void releaseListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1398, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clearing the field makes onDone fire at most once per setDoneListener call.
        if (doneListener != null) {
            doneListener.onDone();
            doneListener = null;//置空扫描完成监听回调
        }
    }

    public abstract void onCrash();

    public abstract void onStart();

    public abstract void onCancel();

    public abstract void onFinish();

    public abstract void onProgress(int count);

    public final void setDoneListener(ScanDoneListener listener) {
        doneListener = listener;
    }

    public abstract void onResult(ScanOutput output);

    public abstract void onFileScanned(ScanTarget target);

}
