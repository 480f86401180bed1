package com.cyroza.engine.scan;

import com.cyroza.engine.cache.ScanOptionsSource;

/**
 * <p> 扫描引擎接口</p>
 */

public interface ScanEngine {
    /**
     * 扫描
     *
     * @param target 文件信息
     * @return 扫描结果
     */
    ScanOutput scanTarget(ScanTarget target);

    /**
     * 获取扫描引擎版本
     */
    String getEngineVersion();


    /**
     * Supplies the scan mode and the category and output options used by later scans.
     */
    void setScanOptions(ScanOptionsSource optionsSource);

    /**
     * 获取病毒库版本
     */
    String getSigLibVersion();

    /**
     * 获取扫描选项哈希值
     */
    String getOptionHash();

}
