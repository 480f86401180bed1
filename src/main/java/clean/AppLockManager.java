package clean;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the app's screen in front, over which the app lock shows its prompt.
 */
public class AppLockManager {
    private static final AppLockManager INSTANCE = new AppLockManager();
    private WeakReference<Activity> current;

    public static AppLockManager getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
        current = new WeakReference<>(activity);
    }
}
