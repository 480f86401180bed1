/*
 * The scheduler names this class for its network-wait job; all behavior comes from
 * DownloadRetryJobServiceBase.
 */
package com.syrenor.downloadlibrary;

public class DownloadRetryJobService extends DownloadRetryJobServiceBase {
}
