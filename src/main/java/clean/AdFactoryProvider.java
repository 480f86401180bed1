package clean;

/**
 * The ad factory of the app's ad start-up; ClickAction, AdMediaType and AdSize take their values
 * from it, the loader and interstitial wrappers their instances.
 */
public class AdFactoryProvider {
    private static AdFactory factory;

    public static void set(AdFactory adFactory) {
        factory = adFactory;
    }

    public static AdFactory get() {
        return factory;
    }
}
