package com.cyroza.engine.detect.scan.controller;

import android.content.Context;

import com.cyroza.engine.cache.FlagSet;
import com.cyroza.engine.cloud.controller.ScanCallback;
import com.cyroza.engine.cloud.controller.ScanControllerBase;
import com.cyroza.engine.cloud.controller.ScanOutputDispatcher;
import com.cyroza.engine.cloud.controller.ScanStateListener;
import com.cyroza.engine.scan.ScanHandler;
import com.cyroza.engine.scan.ScanOutput;
import com.cyroza.engine.scan.ScanTarget;
import com.cyroza.engine.scan.util.AppInfoFiller;

import java.util.List;

/**
 * The scan callback of a controller that has a FlagSet: each target and result gets the app data
 * the flags ask for before it goes on to the handler.
 */
public final class CachedScanCallback implements ScanCallback {
    private final FlagSet flags;
    private final Context context;
    private final ScanOutputDispatcher dispatcher;

    public CachedScanCallback(FlagSet flags, ScanHandler handler, ScanControllerBase controller) {
        this.flags = flags;
        this.context = controller.getSdkModule().getContext();
        this.dispatcher = new ScanOutputDispatcher(handler);
    }

    @Override
    public void setListener(ScanStateListener listener) {
        dispatcher.setListener(listener);
    }

    @Override
    public void onScanCancel() {
        dispatcher.onScanCancel();
    }

    @Override
    public void onTotalFound(int totalFound) {
        dispatcher.onTotalFound(totalFound);
    }

    @Override
    public void onTaskAdded(ScanTarget target) {
        AppInfoFiller.fillAppName(context, target, flags);
        dispatcher.onTaskAdded(target);
    }

    @Override
    public void onScanResult(ScanOutput output) {
        AppInfoFiller.fillAppInfo(context, output, flags);
        dispatcher.onScanResult(output);
    }

    @Override
    public void onScanStart(List list) {
        dispatcher.onScanStart(list);
    }

    @Override
    public void onScanFinished() {
        dispatcher.onScanFinished();
    }

    @Override
    public void onReset() {
        dispatcher.onReset();
    }
}
