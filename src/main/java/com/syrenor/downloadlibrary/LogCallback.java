package com.syrenor.downloadlibrary;

/**
 * Observer of the download manager's progress log.
 */
public interface LogCallback {
}
