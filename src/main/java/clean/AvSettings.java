package clean;

/**
 * Start-up settings of the antivirus module.
 */
public class AvSettings {
    public static boolean autoScan = true;
}
