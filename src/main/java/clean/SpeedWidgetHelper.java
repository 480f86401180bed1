package clean;

/**
 * The main screen offers the speed widget, or else the "one-tap boost" shortcut, once: after
 * either is asked for, SP_KEY_HAVE_SPEED_ICON keeps it from asking again.
 */
public class SpeedWidgetHelper {

    private static boolean asked() {
        return DefaultSharedPrefs.getBoolean(AppContextHolder.getContext(), "SP_KEY_HAVE_SPEED_ICON", false);
    }

    private static void markAsked(String timeKey) {
        DefaultSharedPrefs.putBoolean(AppContextHolder.getContext(), "SP_KEY_HAVE_SPEED_ICON", true);
        DefaultSharedPrefs.putLong(AppContextHolder.getContext(), timeKey, System.currentTimeMillis());
    }

    public static boolean canRequestWidget() {
        return !asked();
    }

    public static void markWidgetRequested() {
        markAsked("key_speed_widget_request_time");
    }

    public static boolean canCreateShortcut() {
        return !asked();
    }

    public static void markShortcutCreated() {
        markAsked("key_speed_shortcut_create_time");
    }
}
