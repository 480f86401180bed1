package clean;

/**
 * The own ad library's debug switch: its logs are written only in a debug build.
 */
public class DebugFlag {
    public static final boolean DEBUG = false;
}
