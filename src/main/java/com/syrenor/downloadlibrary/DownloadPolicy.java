package com.syrenor.downloadlibrary;

/**
 * Limits that DownloadSettings reads: threads per download, retries, timeouts, parallel downloads.
 */
public class DownloadPolicy {
    public int maxRetries;
    public int retryCount;
    public int timeoutSeconds;
    public int retryDelaySeconds;
    public int maxConcurrent;
}
