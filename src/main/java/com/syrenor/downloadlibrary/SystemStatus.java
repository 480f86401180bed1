/*
 * Answers system queries for the download code through the NetworkStatusProvider type: wall-clock
 * time, the active network, mobile roaming, notification cancelling and a size limit from
 * DownloadManager. All of these come from the Context stored at construction. The
 * NotificationManager is fetched once in the constructor, while the connectivity and telephony
 * services are looked up again on each call.
 */
package com.syrenor.downloadlibrary;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SystemStatus implements NetworkStatusProvider {
    private Context context;
    public static ChangeQuickRedirect changeQuickRedirect;

    private NotificationManager notificationManager;

    public SystemStatus(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public long getCurrentTime() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2992, new Class[]{}, Long.TYPE);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }
        return System.currentTimeMillis();
    }

    /**
     * Returns the currently active network whatever networkType is passed, or null when the
     * connectivity service or an active network is missing.
     */
    public NetworkInfo getNetworkInfo(int networkType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{networkType}, this, changeQuickRedirect, false, 2993, new Class[]{int.class}, NetworkInfo.class);
        if (proxyResult.isSupported) {
            return (NetworkInfo) proxyResult.result;
        }
        ConnectivityManager connevity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connevity == null) {
            return null;
        }
        return connevity.getActiveNetworkInfo();
    }

    public void cancelNotification(long id) {
        if (PatchProxy.proxy(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 2996, new Class[]{long.class}, Void.TYPE).isSupported) {
            return;
        }

        // The long id is narrowed to int, so only its low 32 bits select the notification to
        // cancel.
        notificationManager.cancel((int) id);
    }

    /**
     * True only when the active network is mobile and TelephonyManager reports roaming; Wi-Fi,
     * another network type or no network gives false, and the roaming query runs only for a mobile
     * network.
     */
    public boolean isMobileRoaming() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2994, new Class[]{}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        ConnectivityManager connevity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connevity == null) {
            return false;
        }
        NetworkInfo networkInfo = connevity.getActiveNetworkInfo();
        boolean isMobile = networkInfo != null && (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);

        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (isMobile && tm.isNetworkRoaming()) {
            return true;
        }
        return false;
    }

    /**
     * Returns whatever DownloadManager.getMaxFileSize(context) yields for the stored context.
     */
    public Long getLastId() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2995, new Class[]{}, Long.class);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }
        return DownloadManager.getMaxFileSize(context);
    }
}
