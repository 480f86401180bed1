/*
 * Fills in missing details of a scan target or scan output by asking the PackageManager about
 * either the installed package or the archive file. Each method first reads what is already known
 * and returns early when nothing is missing or nothing can be looked up. Otherwise it performs one
 * package lookup and writes back only the fields that are still empty. Flag 1 of the FlagSet asks
 * for the app label, and flag 8 asks for the certificate MD5.
 */
package com.cyroza.engine.scan.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.cyroza.engine.scan.ScanOutput;
import com.cyroza.engine.scan.ScanTarget;
import com.cyroza.engine.cache.FlagSet;
import com.cyroza.engine.util.PackageUtils;
import com.cyroza.engine.crypto.Md5Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AppInfoFiller {

    /**
     * Robust hot-patch hook; each method first offers its call to PatchProxy and returns early if
     * a patch handles it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Completes a target that knows only its file path or only its package name, using the lookup
     * that matches its installed state.
     */
    public static void fillPathOrPackage(Context context, ScanTarget scanTarget) {
        if (PatchProxy.proxy(new Object[]{context, scanTarget}, null, changeQuickRedirect, true, 1392, new Class[]{Context.class, ScanTarget.class}, Void.TYPE).isSupported) {
            return;
        }
        String filePath = scanTarget.getFilePath();
        // Despite the variable name, this holds the package name.
        String md5 = scanTarget.getPackageName();
        // With neither value there is nothing to look the package up by, so the target is left
        // unchanged.
        if (TextUtils.isEmpty(filePath) && TextUtils.isEmpty(md5)) {
            return;
        }
        // Only fill in when exactly one of the two values is known
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(md5)) {
            PackageManager packageManager = context.getPackageManager();
            // Installed apps are looked up by package name; anything else is parsed as an archive
            // from its file path.
            PackageInfo packageInfo = scanTarget.isInstalled() ? PackageUtils.getPackageInfo(packageManager, md5, 0) : PackageUtils.getArchivePackageInfo(packageManager, filePath, 0);
            if (packageInfo == null) {
                // A failed lookup leaves the target untouched.
                return;
            }
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            if (TextUtils.isEmpty(md5)) {
                scanTarget.setPackageName(packageInfo.packageName);
            }
            if (TextUtils.isEmpty(filePath)) {
                // For an installed app this is the path of its installed APK.
                scanTarget.setFilePath(applicationInfo.sourceDir);
            }
        }
    }

    /**
     * Loads the app label into the "appName" extra only when flag 1 is set and the extra is still
     * empty, and fills in a missing package name along the way.
     */
    public static void fillAppName(Context context, ScanTarget scanTarget, FlagSet flagSet) {
        if (PatchProxy.proxy(new Object[]{context, scanTarget, flagSet}, null, changeQuickRedirect, true, 1393, new Class[]{Context.class, ScanTarget.class, FlagSet.class}, Void.TYPE).isSupported) {
            return;
        }
        String extra = scanTarget.getExtra("appName");
        if (flagSet.hasFlag(1) && TextUtils.isEmpty(extra)) {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = scanTarget.isInstalled() ? PackageUtils.getPackageInfo(packageManager, scanTarget.getPackageName(), 0) : PackageUtils.getArchivePackageInfo(packageManager, scanTarget.getFilePath(), 0);
            if (packageInfo == null) {
                return;
            }
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            if (TextUtils.isEmpty(scanTarget.getPackageName())) {
                scanTarget.setPackageName(packageInfo.packageName);
            }
            if (flagSet.hasFlag(1) && TextUtils.isEmpty(extra)) {
                // Point the application info at the file so its label can be loaded
                packageInfo.applicationInfo.sourceDir = scanTarget.getFilePath();
                packageInfo.applicationInfo.publicSourceDir = scanTarget.getFilePath();
                // applicationInfo is the same object changed above, so the label is loaded against
                // the target's file path.
                scanTarget.putExtra("appName", PackageUtils.getAppLabel(packageManager, applicationInfo));
            }
        }
    }

    /**
     * Adds the "appName" and "certMd5" properties to a scan output with a single package lookup
     * whose flags cover only what is still missing.
     */
    public static void fillAppInfo(Context context, ScanOutput scanOutput, FlagSet flagSet) {
        int flags;
        if (PatchProxy.proxy(new Object[]{context, scanOutput, flagSet}, null, changeQuickRedirect, true, 1394, new Class[]{Context.class, ScanOutput.class, FlagSet.class}, Void.TYPE).isSupported) {
            return;
        }
        String certMd5 = scanOutput.getProperty("certMd5");
        String appName = scanOutput.getProperty("appName");
        // Example: flag 8 set and no certMd5 yet gives 64; any other case gives -1 for now.
        if (!flagSet.hasFlag(8) || !TextUtils.isEmpty(certMd5)) {
            flags = -1;
        } else {
            // 64 asks the package manager for the signatures
            flags = 64;
        }
        // The label needs no extra lookup flags, so 0 only marks that a lookup is still needed.
        // Example: flags 1 and 8 with certMd5 already known go from -1 to 0.
        if (flagSet.hasFlag(1) && TextUtils.isEmpty(appName) && flags < 0) {
            flags = 0;
        }
        // -1 means neither property is wanted, so no lookup is made.
        if (flags < 0) {
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = scanOutput.isInstalled() ? PackageUtils.getPackageInfo(packageManager, scanOutput.getPackageName(), flags) : PackageUtils.getArchivePackageInfo(packageManager, scanOutput.getFilePath(), flags);
        if (packageInfo == null) {
            return;
        }
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        if (TextUtils.isEmpty(scanOutput.getPackageName())) {
            scanOutput.setPackageName(packageInfo.packageName);
        }
        if (flagSet.hasFlag(1) && TextUtils.isEmpty(appName)) {
            // Point the application info at the file so its label can be loaded
            packageInfo.applicationInfo.sourceDir = scanOutput.getFilePath();
            packageInfo.applicationInfo.publicSourceDir = scanOutput.getFilePath();
            scanOutput.putProperty("appName", PackageUtils.getAppLabel(packageManager, applicationInfo));
        }
        // The package manager fills signatures only when 64 was requested, so a lookup made with
        // flags 0 skips this block.
        Signature[] signatures = packageInfo.signatures;
        if (signatures != null && signatures.length > 0 && signatures[0] != null) {
            // Only the first signature is hashed, from its raw bytes.
            scanOutput.putProperty("certMd5", Md5Utils.md5(signatures[0].toByteArray()));
        }
    }
}
