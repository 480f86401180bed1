package com.cyroza.engine.cloud.controller;

/**
 * 扫描引擎状态回调
 */
public interface ScanStateListener {

    /**
     * Reached through onScanStart, which startRound calls before the round's tasks.
     */
    void onScanStart();

    /**
     * 后台线程完成扫描
     */
    void onScanEnd();

    /**
     * 后台线程被取消执行
     */
    void onScanCancel();

}
