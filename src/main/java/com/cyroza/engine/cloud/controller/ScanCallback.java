package com.cyroza.engine.cloud.controller;

import com.cyroza.engine.scan.ScanOutput;
import com.cyroza.engine.scan.ScanTarget;

import java.util.List;

public interface ScanCallback {
    void setListener(ScanStateListener listener);

    void onScanCancel();

    void onTotalFound(int totalFound);

    void onTaskAdded(ScanTarget target);

    void onScanResult(ScanOutput output);

    void onScanStart(List list);

    void onScanFinished();

    void onReset();
}
