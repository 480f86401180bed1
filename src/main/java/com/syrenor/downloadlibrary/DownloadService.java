/*
 * Declares a service class whose behavior all comes from DownloadServiceBase.
 */
package com.syrenor.downloadlibrary;

public class DownloadService extends DownloadServiceBase {
}
