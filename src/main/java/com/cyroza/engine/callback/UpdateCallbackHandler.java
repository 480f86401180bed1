/*
 * Delivers virus library update events to two optional callbacks on the Android main thread. The
 * base UpdateEventHandler decodes messages and calls the notify methods here. Check start and
 * check end go to the AVLUpdateCheckCallBack, while update start, progress and end go to the
 * AVLUpdateCallback. When either callback is null, its events are ignored.
 */
package com.cyroza.engine.callback;

import android.os.Looper;

import com.cyroza.engine.AVLUpdateCallback;
import com.cyroza.engine.AVLUpdateCheckCallBack;
import com.cyroza.engine.callback.info.UpdateCheckResult;
import com.cyroza.engine.update.UpdateEventHandler;
import com.cyroza.engine.update.UpdateInfo;

/**
 * 病毒库升级回调
 * 
 */
public final class UpdateCallbackHandler extends UpdateEventHandler {
    /**
     * 升级监听器
     */
    private final AVLUpdateCallback updateCallback;

    /**
     * 升级检测监听器
     */
    private final AVLUpdateCheckCallBack checkCallback;

    /**
     * 升级回调
     * 
     * @param updateCallback 升级监听器
     * @param checkCallback  升级检测监听器
     */
    public UpdateCallbackHandler(AVLUpdateCallback updateCallback, AVLUpdateCheckCallBack checkCallback) {
        // Binding to the main looper makes handleMessage, and so every listener call, run on the
        // UI thread, whichever thread sent the message.
        super(Looper.getMainLooper());
        this.updateCallback = updateCallback;
        this.checkCallback = checkCallback;
    }

    @Override
    public final void notifyCheckStart() {
        AVLUpdateCheckCallBack cb = checkCallback;
        if (cb != null) {
            cb.updateCheckStart();
        }
    }

    @Override
    public final void notifyProgress(int progress) {
        AVLUpdateCallback cb = updateCallback;
        if (cb != null) {
            cb.updateProgress(progress);
        }
    }

    @Override
    public final void notifyCheckEnd(UpdateInfo updateInfo) {
        AVLUpdateCheckCallBack cb = checkCallback;
        if (cb != null) {
            // Wrapping gives the listener the public AVLCheckUpdate type; a null UpdateInfo still
            // yields a result with default fields.
            cb.updateCheckEnd(new UpdateCheckResult(updateInfo));
        }
    }

    @Override
    public final void notifyUpdateStart() {
        AVLUpdateCallback cb = updateCallback;
        if (cb != null) {
            cb.updateStart();
        }
    }

    @Override
    public final void notifyUpdateEnd(int resultCode) {
        AVLUpdateCallback cb = updateCallback;
        if (cb != null) {
            cb.updateEnd(resultCode);
        }
    }
}
