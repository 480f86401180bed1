package org.belrera.push.internal;

import android.os.Bundle;

import clean.AppContextHolder;

import org.belrera.push.PushInfo;

/**
 * Logs what happens to a pushed item (shown, dismissed, opened).
 */
public class PushStatistics {

    public static void logEvent(String action, PushInfo pushInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "thanos_push");
        bundle.putString("action_s", action);
        if (pushInfo != null) {
            bundle.putString("type_s", pushInfo.isVideo() ? "video" : "news");
            bundle.putString("title_s", pushInfo.title);
        }
        AppContextHolder.logEvent("PushStatistics", 67240565, bundle);
    }
}
