package clean;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.os.Bundle;

/**
 * Tells the listener when the app goes to the background (active: no screen of the app started)
 * and when it comes back (inactive), from the count of started activities.
 */
public class BackgroundStateMonitor implements Application.ActivityLifecycleCallbacks {

    public interface StateListener {
        void onStateActive();

        void onStateInactive();

        void onStateCheck();
    }

    private final Application application;
    private StateListener listener;
    private int startedCount;

    public BackgroundStateMonitor(Service service) {
        this.application = service.getApplication();
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    public void start() {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void stop() {
        application.unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1 && listener != null) {
            listener.onStateInactive();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        if (startedCount <= 0) {
            startedCount = 0;
            if (listener != null) {
                listener.onStateActive();
                listener.onStateCheck();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
