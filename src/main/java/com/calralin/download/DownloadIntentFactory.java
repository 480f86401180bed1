/*
 * Builds PendingIntents that either open a downloaded package file in an installer activity or
 * launch an installed app. The two install builders make the same VIEW intent over a
 * package-archive URI, grant read and write access on that URI to each activity that resolves it,
 * and wrap it as an immutable activity PendingIntent. getFileUri picks a content URI from
 * FileProvider on API 24 and above and a plain file URI below that. The context comes from
 * DownloadEnv, so DownloadEnv.setAppContext must have run first.
 */
package com.calralin.download;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import com.kwad.sdk.api.core.fragment.FileProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

public class DownloadIntentFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static PendingIntent createInstallIntent(DownloadTask downloadTask) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{downloadTask}, null, changeQuickRedirect, true, 11869, new Class[]{DownloadTask.class}, PendingIntent.class);
        if (proxy.isSupported) {
            return (PendingIntent) proxy.result;
        }
        File file = new File(downloadTask.getTargetFilePath());
        Intent intent = new Intent("android.intent.action.VIEW");
        // NEW_TASK is required because the activity is started from an application context, not
        // from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // These flags pass URI access to whichever activity ends up handling the intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Context appContext = DownloadEnv.getAppContext();
        Uri fileUri = getFileUri(appContext, file);
        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        // Every activity that can open the package gets explicit read and write access to the
        // URI, since any of them may handle it.
        for (ResolveInfo info : appContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            appContext.grantUriPermission(info.activityInfo.packageName, fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // Using the task id as the request code gives one PendingIntent per task. With
        // FLAG_UPDATE_CURRENT a repeat call updates that PendingIntent's intent.
        return PendingIntent.getActivity(appContext, downloadTask.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Same intent as createInstallIntent but for any file, with the caller choosing the request
     * code; calls with the same request code share one PendingIntent.
     */
    public static PendingIntent createInstallPendingIntent(File file, int requestCode) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{file, new Integer(requestCode)}, null, changeQuickRedirect, true, 11870, new Class[]{File.class, Integer.TYPE}, PendingIntent.class);
        if (proxy.isSupported) {
            return (PendingIntent) proxy.result;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Context appContext = DownloadEnv.getAppContext();
        Uri fileUri = getFileUri(appContext, file);
        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        for (ResolveInfo info : appContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            appContext.grantUriPermission(info.activityInfo.packageName, fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        return PendingIntent.getActivity(appContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static PendingIntent createLaunchPendingIntent(String packageName, int requestCode) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{packageName, new Integer(requestCode)}, null, changeQuickRedirect, true, 11872, new Class[]{String.class, Integer.TYPE}, PendingIntent.class);
        if (proxy.isSupported) {
            return (PendingIntent) proxy.result;
        }
        Context appContext = DownloadEnv.getAppContext();
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, and the caller then gets null.
        Intent launchIntent = appContext.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent == null) {
            return null;
        }
        // With FLAG_IMMUTABLE the receiver cannot change the launch intent.
        return PendingIntent.getActivity(appContext, requestCode, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static Uri getFileUri(Context context, File file) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, file}, null, changeQuickRedirect, true, 11871, new Class[]{Context.class, File.class}, Uri.class);
        if (proxy.isSupported) {
            return (Uri) proxy.result;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24, passing file URIs to other apps throws FileUriExposedException, so the
            // provider authority is the package name plus ".adFileProvider"; for package a.b it is
            // a.b.adFileProvider, and it must match a provider declared in the manifest or
            // getUriForFile throws.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".adFileProvider", file);
        }
        // Below API 24 a file URI is still allowed across apps.
        return Uri.fromFile(file);
    }
}
