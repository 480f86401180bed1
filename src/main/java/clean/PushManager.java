/*
 * Static entry point of the push SDK. init accepts channel, platform and limit once, stores them
 * with an optional token as the current config, and then starts the initializer, token manager,
 * bind manager and message dispatcher in that order. Before init, getConfig returns a placeholder
 * config with -1 values, an empty token and isEnabled false. Events reported by other classes
 * through getCallback are logged via AppContextHolder.
 */
package clean;

import android.os.Bundle;

import java.util.concurrent.atomic.AtomicBoolean;

public class PushManager {
    /**
     * Captured when the class is first loaded, not when init runs.
     */
    public static long startTime = System.currentTimeMillis();

    /**
     * compareAndSet lets only the first of several init calls proceed; the flag is reset on
     * invalid input so a later call can try again.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    private static PushConfig currentConfig;

    private static PushConfig emptyConfig = new PushConfig() {

        @Override
        public int getChannel() {
            return -1;
        }

        @Override
        public int getPlatform() {
            return -1;
        }

        @Override
        public String getToken() {
            return "";
        }

        @Override
        public int getLimit() {
            return -1;
        }

        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public String toString() {
            return "sEmptyConfig";
        }
    };

    private static PushCallback pushCallback = new PushCallback() {

        @Override
        public void onEvent(int type, Bundle data) {
        	AppContextHolder.logEvent("push", type, data);
        }
    };

    public static void init(int channel, int platform, int limit) {
        init(channel, platform, limit, null);
    }

    public static void init(int channel, int platform, int limit, String token) {
        // A second or concurrent call returns here without changing the config.
        if (!initialized.compareAndSet(false, true)) {
            return;
        }

        // Example: init(-1, 2, 10) clears the flag and returns, leaving getConfig on the
        // placeholder; zero values pass.
        if (!isValidConfig(channel, platform, limit)) {
            initialized.set(false);
            return;
        }

        // The config is stored before any manager is started.
        setConfig(channel, platform, token, limit);

        Initializer.init();
        PushTokenManager.getInstance().init();
        PushBindManager.getInstance().start();
        PushMessageDispatcher.getInstance().start();
    }

    private static void setConfig(final int channel, final int platform, final String token, final int limit) {
        // The token is null when the three-argument init was used; isEnabled returns false here as
        // well.
        currentConfig = new PushConfig() {

            @Override
            public int getChannel() {
                return channel;
            }

            @Override
            public int getPlatform() {
                return platform;
            }

            @Override
            public String getToken() {
                return token;
            }

            @Override
            public int getLimit() {
                return limit;
            }

            @Override
            public boolean isEnabled() {
                return false;
            }
        };
    }

    public static PushCallback getCallback() {
        return pushCallback;
    }

    public static PushConfig getConfig() {
        // Read once into a local so the null check and the return use the same value.
        PushConfig config = currentConfig;
        if (config == null) {
            config = emptyConfig;
        }
        return config;
    }

    public static void registerHandler(PushHandler handler) {
        // Replaces the dispatcher's default handler; each call overrides the previous one.
        PushMessageDispatcher.getInstance().setDefaultHandler(handler);
    }

    private static boolean isValidConfig(int channel, int platform, int limit) {
        if (channel < 0) {
            return false;
        }
        if (platform < 0) {
            return false;
        }
        if (limit < 0) {
            return false;
        }
        return true;
    }
}
