package clean;

/**
 * Starts the push SDK under PushManager: the JPush token binder, then JPush itself.
 */
public class Initializer {

    public static void init() {
        JPushTokenBinder.getInstance().start();
        JPushManager.init();
    }
}
