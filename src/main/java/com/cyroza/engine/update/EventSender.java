/*
 * Turns update engine events into UpdateEventHandler messages, which are then handled on that
 * handler's looper thread: code 2 for update start, 3 for update end and 6 for progress, each with
 * its int in arg1.
 */
package com.cyroza.engine.update;

import android.os.Message;

/**
 * 事件发送器
 * 
 */
public final class EventSender extends ScanEventListener {
    private final UpdateEventHandler handler;

    EventSender(UpdateEventHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public final void onUpdateStarting(int startResult) {
        UpdateEventHandler h = handler;
        if (h != null) {
            // Only a start result of 1 posts the start message; any other value sends nothing, so
            // listeners get no updateStart for it.
            if (startResult == 1) {
                h.sendEmptyMessage(2);
            }
        }
    }

    @Override
    public final void onUpdateEnd(int updateResult) {
        UpdateEventHandler h = handler;
        if (h != null) {
            Message msg = h.obtainMessage(3, updateResult, 0);
            h.sendMessage(msg);
        }
    }

    @Override
    public final void onUpdateProgress(int progress) {
        UpdateEventHandler h = handler;
        if (h != null) {
            Message msg = h.obtainMessage(6, progress, 0);
            h.sendMessage(msg);
        }
    }
}
