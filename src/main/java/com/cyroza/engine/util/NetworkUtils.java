/*
 * Queries the active network through ConnectivityManager: isNetworkAvailable gives a yes/no answer
 * and getNetworkType gives a small integer class. Each method first offers the call to PatchProxy
 * with changeQuickRedirect and returns that result when the call is supported.
 */
package com.cyroza.engine.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Network utilities
 *
 */
public final class NetworkUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isNetworkAvailable(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1078, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // A null service or any exception from getActiveNetworkInfo leaves netInfo null, which is
        // reported as no network.
        ConnectivityManager connectManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = null;
        try {
            netInfo = connectManager.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
            return true;
        }
        return false;
    }

    /**
     * Returns -1 when no network is connected and 1 for any nonzero type. For type 0 the subtype
     * is mapped to 2, 3, 4 or 0; e.g. subtype 13 gives 4, and an unlisted subtype such as 0 gives
     * 0.
     */
    public static int getNetworkType(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1079, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        ConnectivityManager connectManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = null;
        try {
            netInfo = connectManager.getActiveNetworkInfo();
        } catch (NullPointerException e) {
            // Only a NullPointerException is caught here, so, unlike in isNetworkAvailable, other
            // exceptions from getActiveNetworkInfo reach the caller.
            e.printStackTrace();
        }
        if (netInfo == null || !netInfo.isConnected()) {
            return -1;
        }
        // Any non-mobile connection counts as type 1
        if (netInfo.getType() != 0) {
            return 1;
        }
        switch (netInfo.getSubtype()) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return 2;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                return 3;
            case 13:
                return 4;
            default:
                return 0;
        }
    }
}
