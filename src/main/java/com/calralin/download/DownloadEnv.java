/*
 * Holds the download module's shared static settings: application context, installer and download
 * directory. The setters must run before the getters or installApp are used, or those see null.
 */
package com.calralin.download;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public final class DownloadEnv {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static Context appContext;
    private static DownloadInstaller installer;
    private static File downloadDir;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 11846, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stores the application context, not the one passed in, so an Activity given here is not
        // retained; a null context throws here.
        appContext = context.getApplicationContext();
    }

    public static void setInstaller(DownloadInstaller downloadInstaller) {
        installer = downloadInstaller;
    }

    public static void setDownloadDir(File file) {
        downloadDir = file;
    }

    public static void installApp(String path) {
        if (PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 11847, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Uses the installer from setInstaller together with the stored application context.
        installer.installApp(getAppContext(), path);
    }

    public static File getDownloadDir() {
        return downloadDir;
    }
}
