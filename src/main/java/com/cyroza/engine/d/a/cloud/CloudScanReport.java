/*
 * Records one cloud scan round trip as a report item and renders it as a semicolon-separated line
 * starting with #C. The fields are network type, API version, file count, elapsed milliseconds,
 * error code, sanitized error info and start time.
 */
package com.cyroza.engine.d.a.cloud;

import android.content.Context;

import com.cyroza.engine.update.report.ReportItem;
import com.cyroza.engine.util.NetworkUtils;
import com.cyroza.engine.util.StringUtils;

public final class CloudScanReport extends ReportItem {

    private final int networkType;
    private final String apiVersion;
    private final int fileCount;
    private final String elapsedMillis;
    private final String errorCode;
    private final String errorInfo;
    private final String timestamp;

    public CloudScanReport(final Context context, final String apiVersion, final int fileCount, final long elapsedMillis,
                           final int errorCode, final String errorInfo, final long timestamp) {
        super();
        // The network type is sampled when the report is built, not when it is rendered.
        this.networkType = NetworkUtils.getNetworkType(context);
        this.apiVersion = apiVersion;
        this.fileCount = fileCount;
        this.elapsedMillis = Long.toString(elapsedMillis);
        // An error code of -1 is reported as "20001"; every other code is written in decimal.
        this.errorCode = (errorCode == -1) ? "20001" : Integer.toString(errorCode);
        this.errorInfo = errorInfo;
        // Milliseconds are cut to whole seconds and written in lower-case hex, e.g. 26000 ms
        // becomes "1a".
        this.timestamp = Long.toHexString(timestamp / 1000);
    }

    @Override
    public final String toReportString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("#C;").append(this.networkType).append(';').append(this.apiVersion)
                .append(';').append(this.fileCount).append(';').append(this.elapsedMillis)
                .append(';').append(this.errorCode).append(';')
                .append(StringUtils.sanitize(this.errorInfo)).append(';').append(this.timestamp);
        builder.toString();
        return builder.toString();
    }

}
