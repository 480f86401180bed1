/*
 * Main-thread callback that checkCrashCount posts 10 seconds after a start it allowed; it sets the
 * stored crash count back to zero, so a start that lives that long never counts toward the limit.
 */
package com.jalsavia.daemon;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ResetCrashCountTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used only to open the "sp_daemon" preferences that checkCrashCount uses.
     */
    final Context context;

    ResetCrashCountTask(Context context) {
        this.context = context;
    }

    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4642, new Class[0], Void.TYPE).isSupported) {
            SharedPreferences.Editor edit = this.context.getSharedPreferences("sp_daemon", Context.MODE_PRIVATE).edit();
            // resetCrashCount only fills the editor; the apply below writes it.
            DaemonManager.resetCrashCount(edit);
            edit.apply();
        }
    }
}
