package clean;

/**
 * Holds the splash module's hooks that App sets.
 */
public class ModuleConfigHolder {
    private static SplashModule.SplashListener config;

    public static void setConfig(SplashModule.SplashListener listener) {
        config = listener;
    }

    public static SplashModule.SplashListener getConfig() {
        return config;
    }
}
