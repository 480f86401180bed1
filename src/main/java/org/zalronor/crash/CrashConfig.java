package org.zalronor.crash;

/**
 * Where CrashReporter sends its reports.
 */
public abstract class CrashConfig {
    public abstract String getReportUrl();
}
