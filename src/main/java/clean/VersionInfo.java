package clean;

/**
 * The app's version name, set by App.onCreate.
 */
public class VersionInfo {
    public static String versionName;
}
