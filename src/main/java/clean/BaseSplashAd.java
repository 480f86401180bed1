package clean;

/**
 * A splash ad as a network hands it over, shown by the splash ad activity.
 */
public abstract class BaseSplashAd<T> {
    public abstract void show(android.view.ViewGroup container);

    public void destroy() {
    }
}
