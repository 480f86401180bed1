package clean;

/**
 * Enum for auto ad display mode when ad container attached into window
 */
public enum AutoDisplayMode {
    WIFI_AUTO_DISPLAY,
    AUTO_DISPLAY,
    NOT_AUTO_DISPLAY

}
