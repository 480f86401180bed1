package com.peltevio.sdk.push;

import android.os.Bundle;

import clean.PushManager;

/**
 * The push module's state as PushManager.init set it: the status is 1 once initialized.
 */
public class PushSdk {
    private static final State STATE = new State();
    private static final LogWatcher LOG_WATCHER = new LogWatcher();

    public static State getState() {
        return STATE;
    }

    public static LogWatcher getAlexLogWatcher() {
        return LOG_WATCHER;
    }

    public static class State {
        public int getStatus() {
            return PushManager.getConfig().getChannel() < 0 ? 0 : 1;
        }

        public String getHost() {
            return PushManager.getConfig().getToken();
        }

        public int getMessageType() {
            return PushManager.getConfig().getPlatform();
        }

        public boolean isCustomHostEnabled() {
            return PushManager.getConfig().isEnabled();
        }
    }

    /**
     * Hands the push module's events to PushManager's callback.
     */
    public static class LogWatcher {
        public void log(int id, Bundle bundle) {
            PushManager.getCallback().onEvent(id, bundle);
        }
    }
}
