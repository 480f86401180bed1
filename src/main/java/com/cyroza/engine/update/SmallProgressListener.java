/*
 * Maps a progress fraction onto percent steps from 13 to 27 and reports each new, higher step to
 * the runner.
 */
package com.cyroza.engine.update;

import com.cyroza.engine.cache2.ProgressListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SmallProgressListener implements ProgressListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private int lastStep;
    final UpdateRunner owner;
    final ScanEventListener listener;

    SmallProgressListener(UpdateRunner owner, ScanEventListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onProgress(float progress) {
        if (!PatchProxy.proxy(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 1789, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            // Truncates 14 times progress and adds 13: 0.5 gives 7 + 13 = 20, and 1.0 gives 27.
            int currentPercent = ((int) (14.0f * progress)) + 13;
            // lastStep starts at 0, so a first call with progress of 0 or more reports. Equal or
            // lower values after that are dropped, which keeps the reports rising.
            if (currentPercent > this.lastStep) {
                this.lastStep = currentPercent;
                this.owner.reportProgressRange(this.listener, this.owner.progress, currentPercent);
            }
        }
    }
}
