/*
 * Receives engine report items and a stop notice; UpdateConfig leaves both to its subclasses.
 */
package com.cyroza.engine.update;

import com.cyroza.engine.update.report.ReportItem;

public interface UpdateObserver {
    void onEngineEvent(ReportItem item);

    void onStop();
}
