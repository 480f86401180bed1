package clean;

import android.app.Activity;

/**
 * The splash module's hooks, given by App through ModuleConfigHolder.
 */
public class SplashModule {

    public interface SplashListener {
        void showAdIfEnabled(Activity activity);

        boolean isSplashShown();

        void resetSplashShown();

        void onActivityDestroyedHook(Activity activity);
    }
}
