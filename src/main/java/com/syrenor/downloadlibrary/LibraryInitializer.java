package com.syrenor.downloadlibrary;

/**
 * Set-up that DownloadManager runs once when it is made. The library's provider, service and jobs
 * come from the manifest and its tables from DownloadProviderBase, so nothing is left to load here.
 */
public class LibraryInitializer {

    public static void init() {
    }
}
