/*
 * Supplies download limits and broadcast action names. Each action name is the package name plus a
 * fixed suffix. The numeric getters read the DownloadManager policy on every call, range-check
 * some fields and fall back to fixed defaults when no policy is set. Each public method first
 * offers the call to PatchProxy and returns that value when it is supported.
 */
package com.syrenor.downloadlibrary;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DownloadSettings {

    /**
     * threadCount is 30, the value getThreadCount returns, which matches the scheduler's pool size
     * of 30.
     */
    private static int threadCount = 1 * 30;

    private static int poolSize = 1 * 30;

    public static ChangeQuickRedirect changeQuickRedirect;

    static int getThreadCount() {
        return threadCount;
    }

    /**
     * For example, package pkg gives pkg.okdownload.DOWNLOAD_WAKEUP; the scheduler's wake-up alarm
     * intent uses this action, so a receiver must match it exactly.
     */
    public static final String buildWakeupAction(String packagename) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{packagename}, null, changeQuickRedirect, true, 2841, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return packagename + ".okdownload.DOWNLOAD_WAKEUP";
        }
    }

    public static final String buildOpenAction(String packagename) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{packagename}, null, changeQuickRedirect, true, 2842, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return packagename + ".okdownload.DOWNLOAD_OPEN";
        }
    }

    public static final String buildListAction(String packagename) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{packagename}, null, changeQuickRedirect, true, 2843, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return packagename + ".okdownload.DOWNLOAD_LIST";
        }
    }

    public static final String buildHideAction(String packagename) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{packagename}, null, changeQuickRedirect, true, 2844, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return packagename + ".okdownload.DOWNLOAD_HIDE";
        }
    }

    public static int getMaxRetries(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2845, new Class[]{Context.class}, int.class);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        DownloadManager downloadManager = DownloadManager.getInstance(context);
        DownloadPolicy policy = downloadManager.getPolicy();
        // Any value up to 6 is accepted, zero and negatives included; a larger value or a missing
        // policy gives 1, so 4 returns 4 and 10 returns 1.
        if (policy != null && policy.maxRetries <= 6) {
            return policy.maxRetries;
        }
        return 1;
    }

    /**
     * Fallback for getRetryCount when there is no policy or its value lies outside 1 to 60.
     */
    private static int defaultRetry = 3;

    public static int getRetryCount(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2846, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        DownloadManager downloadManager = DownloadManager.getInstance(context);
        DownloadPolicy policy = downloadManager.getPolicy();
        // For example, 0 or 61 gives 3, while 60 gives 60.
        if (policy != null && policy.retryCount <= 60 && policy.retryCount > 0) {
            return policy.retryCount;
        }
        return defaultRetry;
    }

    public static int getTimeoutMillis(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2847, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        DownloadManager downloadManager = DownloadManager.getInstance(context);
        DownloadPolicy policy = downloadManager.getPolicy();
        if (policy != null) {
            // Seconds become milliseconds with no range check: 30 gives 30000, and without a
            // policy the result is one minute.
            return policy.timeoutSeconds * 1000;
        }
        final int MINUTE_MILLIS = 60000;
        return MINUTE_MILLIS;
    }

    public static int getRetryDelayMillis(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2848, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        DownloadManager downloadManager = DownloadManager.getInstance(context);
        DownloadPolicy policy = downloadManager.getPolicy();
        if (policy != null) {
            // Same conversion with no range check: 5 gives 5000, and without a policy the result
            // is one minute.
            return policy.retryDelaySeconds * 1000;
        }
        final int MINUTE_MILLIS = 60000;
        return MINUTE_MILLIS;
    }

    public static int getMaxConcurrent(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2849, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        DownloadManager downloadManager = DownloadManager.getInstance(context);
        DownloadPolicy policy = downloadManager.getPolicy();
        if (policy != null) {
            // Returned as set, with no range check; without a policy the limit is 10.
            return policy.maxConcurrent;
        }
        return 10;
    }
}
