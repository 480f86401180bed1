package com.syrenor.downloadlibrary;

import android.net.NetworkInfo;

/**
 * Gives a download thread the network it runs on.
 */
public interface NetworkStatusProvider {
    NetworkInfo getNetworkInfo(int uid);
}
