package com.syrenor.downloadlibrary;

/**
 * The job that runs a download again once its retry delay has passed.
 */
public class DownloadRetryJobServiceBase extends DownloadJobServiceBase {
}
