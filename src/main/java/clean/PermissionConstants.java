package clean;

/**
 * The runtime permissions the background junk scan needs.
 */
public class PermissionConstants {
    public static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
}
