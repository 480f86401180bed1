package clean;

/**
 * Suppliers of splash ads.
 */
public class SplashSupplierFactory {
    public static AdSupplier<AdRequest> create() {
        return new AdSupplierFactory.NetworkSupplier();
    }
}
