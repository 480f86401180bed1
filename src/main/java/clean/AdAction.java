package clean;

/**
 * What tapping an ad does.
 */
public enum AdAction {
    TYPE_BROWSER,
    TYPE_DIAL,
    TYPE_DOWNLOAD,
    TYPE_OTHER;

    public final String value = name();
}
