package clean;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells the listener when the app's screens come to and leave the foreground, from the count of
 * started activities.
 */
public class UiStateMonitor {

    public interface Listener {
        void onUiStateChanged(boolean inUi);

        boolean isInUi();

        void onForegroundChanged(boolean foreground);
    }

    private static int startedCount;

    public static void init(Application application, final Listener listener) {
        startedCount = 0;
        // A process that starts without a screen is out of the UI.
        if (listener.isInUi()) {
            listener.onUiStateChanged(false);
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                if (startedCount == 1) {
                    listener.onForegroundChanged(true);
                    if (!listener.isInUi()) {
                        listener.onUiStateChanged(true);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                if (startedCount <= 0) {
                    startedCount = 0;
                    listener.onForegroundChanged(false);
                    if (listener.isInUi()) {
                        listener.onUiStateChanged(false);
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
