/*
 * Base type for report records; each subclass renders itself as one string through toReportString.
 */
package com.cyroza.engine.update.report;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class ReportItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract String toReportString();
}
