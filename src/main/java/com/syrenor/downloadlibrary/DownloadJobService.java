/*
 * Declares a job service class that adds nothing to DownloadJobServiceBase.
 */
package com.syrenor.downloadlibrary;

public class DownloadJobService extends DownloadJobServiceBase {
}
