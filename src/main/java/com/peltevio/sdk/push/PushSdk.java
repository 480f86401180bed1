package com.peltevio.sdk.push;

import android.os.Bundle;

import clean.PushManager;

/**
 * The push module's state as PushManager.init set it: a() the status (1 once initialized),
 * c() the configured host, d() the message type this app takes, e() whether the configured host
 * wins over the cloud one.
 */
public class PushSdk {
    private static final State STATE = new State();
    private static final LogWatcher LOG_WATCHER = new LogWatcher();

    public static State a() {
        return STATE;
    }

    public static LogWatcher getAlexLogWatcher() {
        return LOG_WATCHER;
    }

    public static class State {
        public int a() {
            return PushManager.getConfig().getChannel() < 0 ? 0 : 1;
        }

        public String c() {
            return PushManager.getConfig().getToken();
        }

        public int d() {
            return PushManager.getConfig().getPlatform();
        }

        public boolean e() {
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
