package com.syrenor.downloadlibrary;

/**
 * The job that looks at the downloads again once the network that a waiting download needs is there.
 */
public class DownloadRetryJobServiceBase extends DownloadJobServiceBase {
}
