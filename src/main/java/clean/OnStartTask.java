package clean;

/**
 * Work of the main screen's onStart: stamps each start of the main screen.
 */
public class OnStartTask {

    public static void run() {
        if (AppContextHolder.getContext() != null) {
            DefaultSharedPrefs.putLong(AppContextHolder.getContext(), "key_main_start_time", System.currentTimeMillis());
        }
    }
}
