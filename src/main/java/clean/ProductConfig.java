package clean;

/**
 * The product ids the app reports under, set by App.onCreate.
 */
public class ProductConfig {
    private static String[] productIds = new String[0];

    public static void setProductIds(String[] ids) {
        productIds = ids;
    }

    public static String[] getProductIds() {
        return productIds;
    }
}
