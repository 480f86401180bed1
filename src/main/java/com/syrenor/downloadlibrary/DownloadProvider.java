/*
 * Final class that inherits all of its behavior from DownloadProviderBase unchanged.
 */
package com.syrenor.downloadlibrary;

public final class DownloadProvider extends DownloadProviderBase {
}
