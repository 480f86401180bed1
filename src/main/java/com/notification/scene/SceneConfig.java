/*
 * Holds process-wide mutable scene state as static fields in two nested holders. DangerStats keeps
 * the danger count written by SceneMonitor and a dismissed flag. SceneTimes keeps per-scene
 * timestamps plus a singleton that carries banner and dialog info.
 */
package com.notification.scene;

import clean.ActionTracker;

import com.meituan.robust.ChangeQuickRedirect;

public class SceneConfig {

    public static class DangerStats {
        /**
         * Stays -1 until an av_dangerous broadcast supplies dang_num, and goes back to -1 if that
         * extra is missing.
         */
        public static int dangerCount = -1;
        public static Boolean dismissed;
    }

    public static class SceneTimes {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static long lastShownTime = -1L;
        public static long lastCleanTime = -1L;
        public static long lastBoostTime = -1L;
        public static long lastScanTime = -1L;
        public static long lastVirusTime = -1L;
        public static long lastNotifyTime = -1L;
        public static long lastWifiTime = -1L;
        public static long lastPowerTime = -1L;
        public static final SceneTimes getInstance() {
            return instance;
        }
        private static SceneTimes instance = new SceneTimes();

        public ActionTracker.FileGroup bannerInfo;
        public ActionTracker.FileGroup dialogInfo;
    }

}
