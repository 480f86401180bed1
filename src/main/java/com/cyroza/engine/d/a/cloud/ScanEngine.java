/*
 * Contract for scan back ends: single and batch scans, plus cancel and resume requests.
 */
package com.cyroza.engine.d.a.cloud;

import com.cyroza.engine.scan.ScanOutput;
import com.cyroza.engine.scan.ScanTarget;

import java.util.List;

public interface ScanEngine {
    ScanOutput scan(ScanTarget targetInfo);

    List<ScanOutput> scanBatch(List<ScanTarget> targetInfoList);

    /**
     * Request cancel current scan progress.
     */
    void cancel();

    void resume();

}
