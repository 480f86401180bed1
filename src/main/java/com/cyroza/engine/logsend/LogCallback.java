/*
 * Callback that receives a ReportItem through onReport.
 */
package com.cyroza.engine.logsend;

import com.cyroza.engine.update.report.ReportItem;

public interface LogCallback {
    void onReport(ReportItem report);
}
