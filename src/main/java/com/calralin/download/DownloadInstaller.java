package com.calralin.download;

import android.content.Context;

/**
 * Installs a downloaded APK (DownloadEnv.installApp).
 */
public interface DownloadInstaller {
    void installApp(Context context, String path);
}
