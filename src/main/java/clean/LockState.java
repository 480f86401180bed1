/*
 * Static fields that hold whether locking is on and the last package name, shared by every caller
 * in the process.
 */
package clean;

public class LockState {
    public static boolean lockEnabled;
    public static String lastPackage;
}
