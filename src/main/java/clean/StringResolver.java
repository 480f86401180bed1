package clean;

/**
 * A string resource of the app.
 */
public class StringResolver {

    public static String getString(int resId) {
        return AppContextHolder.getContext().getString(resId);
    }
}
