package clean;

/**
 * The app's package name, set by App at attach time.
 */
public class PackageInfoHolder {
    public static String packageName;
}
