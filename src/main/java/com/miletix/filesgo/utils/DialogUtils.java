/*
 * Shows or dismisses a Dialog only when it is non-null, its Activity context (if it has one) is
 * not finishing, and its showing state calls for the change. Any Throwable raised on the way is
 * ignored.
 */
package com.miletix.filesgo.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class DialogUtils {

    public static void showDialogSafely(Dialog dialog){
        if(dialog == null){
            return;
        }
        // Any exception from show or dismiss is caught and dropped, so callers get no error back.
        try {
            Context context = dialog.getContext();
            // Skipping finishing activities keeps the dialog from being attached to a window that
            // is going away.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing()) {
                    return;
                }
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }catch (Throwable e){

        }
    }

    /**
     * When the owning activity is finishing, dismiss is also skipped, and the dialog is left in
     * whatever state it has.
     */
    public static void dismissDialogSafely(Dialog dialog){
        if(dialog == null){
            return;
        }
        try {
            Context context = dialog.getContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing()) {
                    return;
                }
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }catch (Throwable e){

        }
    }
}
