package com.syrenor.downloadlibrary;

import android.content.Context;
import android.net.Uri;

/**
 * The downloads provider's address and the meaning of its status codes.
 */
public class DownloadContract {

    public static class StatusRules {

        public static String getAuthority(Context context) {
            return context.getPackageName() + ".okdownload";
        }

        public static Uri getContentUri(Context context) {
            return Uri.parse("content://" + getAuthority(context) + "/my_downloads");
        }

        public static boolean isStatusError(int status) {
            return status >= 400 && status < 600;
        }

        public static boolean isStatusCompleted(int status) {
            return (status >= 200 && status < 300) || (status >= 400 && status < 600);
        }

        /** Running, or waiting for a network (195, 196): a download that goes on when it can. */
        public static boolean isStatusRunning(int status) {
            return status == 192 || status == 195 || status == 196;
        }

        public static boolean isDownloadable(int status) {
            return status >= 200 && status < 300;
        }

        public static boolean isFinished(int status) {
            return isStatusCompleted(status);
        }
    }
}
