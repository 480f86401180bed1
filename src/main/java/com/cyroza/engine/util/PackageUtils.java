/*
 * Thin wrappers around PackageManager lookups that turn lookup failures into null or an empty
 * list. Each lookup runs inside a block synchronized on PackageUtils.class, so the lookups run one
 * at a time. getArchivePackageInfo first checks the path with isApkFile, which reads the file
 * header through IOUtils, before asking PackageManager to parse the archive. Each method first
 * offers the call to PatchProxy with changeQuickRedirect and returns that result when the call is
 * supported.
 */
package com.cyroza.engine.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Package utilities
 *
 */
public final class PackageUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * isApkFile compares these bytes with the first four bytes of a file when the name alone does
     * not end in ".apk".
     */
    private static final byte[] zipHeader = {80, 75, 3, 4};

    /**
     * Private, so the class is used only through its static methods.
     */
    private PackageUtils() {
    }

    /**
     * Passes flag value 128 and, after logging, returns null when no package has that name.
     */
    private static ApplicationInfo queryApplicationInfo(PackageManager packagemanager, String packageName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{packagemanager, packageName}, null, changeQuickRedirect, true, 1086, new Class[]{PackageManager.class, String.class}, ApplicationInfo.class);
        if (result.isSupported) {
            return (ApplicationInfo) result.result;
        }
        ApplicationInfo applicationinfo = null;
        synchronized (PackageUtils.class) {
            try {
                applicationinfo = packagemanager.getApplicationInfo(packageName, 128);
            } catch (PackageManager.NameNotFoundException namenotfoundexception) {
                Logger.log("PackageUtil", "getApplicationInfo", namenotfoundexception);
            }
        }
        return applicationinfo;
    }

    public static ApplicationInfo getApplicationInfo(Context context, String packageName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true, 1085, new Class[]{Context.class, String.class}, ApplicationInfo.class);
        if (result.isSupported) {
            return (ApplicationInfo) result.result;
        }
        // Uses the context's PackageManager, so the result can be null just as in
        // queryApplicationInfo.
        return queryApplicationInfo(context.getPackageManager(), packageName);
    }

    /**
     * Passes flags to PackageManager unchanged and, after logging, returns null when the package
     * name is not found.
     */
    public static PackageInfo getPackageInfo(PackageManager packagemanager, String packageName, int flags) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{packagemanager, packageName, Integer.valueOf(flags)}, null, changeQuickRedirect, true, 1082, new Class[]{PackageManager.class, String.class, Integer.TYPE}, PackageInfo.class);
        if (result.isSupported) {
            return (PackageInfo) result.result;
        }
        PackageInfo packageinfo = null;
        synchronized (PackageUtils.class) {
            try {
                packageinfo = packagemanager.getPackageInfo(packageName, flags);
            } catch (PackageManager.NameNotFoundException namenotfoundexception) {
                Logger.log("PackageUtil", "getPackageInfo", namenotfoundexception);
            }
        }
        return packageinfo;
    }

    /**
     * applicationinfo must not be null, because loadLabel is called on it directly. Check results
     * from getApplicationInfo, which can be null, before passing them here.
     */
    public static String getAppLabel(PackageManager packagemanager, ApplicationInfo applicationinfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{packagemanager, applicationinfo}, null, changeQuickRedirect, true, 1087, new Class[]{PackageManager.class, ApplicationInfo.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        synchronized (PackageUtils.class) {
            return applicationinfo.loadLabel(packagemanager).toString();
        }
    }

    public static List getInstalledPackages(PackageManager packagemanager) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{packagemanager}, null, changeQuickRedirect, true, 1081, new Class[]{PackageManager.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Starts as an empty list, so a RuntimeException from the query returns an empty list
        // rather than null.
        List packageinfoList = new ArrayList();
        synchronized (PackageUtils.class) {
            try {
                packageinfoList = packagemanager.getInstalledPackages(0);
            } catch (RuntimeException runtimeexception) {
                Logger.log("PackageUtil", "getInstalledPkgInfoList", runtimeexception);
            }
        }
        return packageinfoList;
    }

    /**
     * A name ending in ".apk" in any case is accepted without opening the file; Locale.US keeps
     * the lowering independent of the device locale. Otherwise the file must be longer than 4
     * bytes and begin with zipHeader, and a missing file or a read error gives false.
     */
    private static boolean isApkFile(String archiveFilePath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{archiveFilePath}, null, changeQuickRedirect, true, 1084, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (TextUtils.isEmpty(archiveFilePath)) {
            return false;
        } else {
            if (archiveFilePath.toLowerCase(Locale.US).endsWith(".apk")) {
                return true;
            }
            File file = new File(archiveFilePath);
            boolean ret = false;
            if (file.length() > 4) {
                try {
                    byte[] header = IOUtils.readFileHeader(file);
                    ret = Arrays.equals(zipHeader, header);
                } catch (IOException e) {
                }
            }
            return ret;
        }
    }

    /**
     * Returns null when isApkFile rejects the path. Otherwise it returns PackageManager's archive
     * info, which is itself null when the archive cannot be parsed.
     */
    public static PackageInfo getArchivePackageInfo(PackageManager packagemanager, String archiveFilePath, int flags) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{packagemanager, archiveFilePath, Integer.valueOf(flags)}, null, changeQuickRedirect, true, 1083, new Class[]{PackageManager.class, String.class, Integer.TYPE}, PackageInfo.class);
        if (result.isSupported) {
            return (PackageInfo) result.result;
        }
        synchronized (PackageUtils.class) {
            if (isApkFile(archiveFilePath)) {
                return packagemanager.getPackageArchiveInfo(archiveFilePath, flags);
            }
            return null;
        }
    }

}
