package com.talleren.lib.permission;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Brings the permission screen back to the front after a grant.
 */
public class ForegroundHelper {
    private static boolean reopened = false;

    public static void reset() {
        reopened = false;
    }

    public static void onReopened(Activity activity) {
        reopened = true;
    }

    public static void sendPendingIntent(Context context, PendingIntent pendingIntent) {
        if (reopened) {
            return;
        }
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            PermissionLogger.logEvent("pending_intent_canceled");
        }
    }
}
