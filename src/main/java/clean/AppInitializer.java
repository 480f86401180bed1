package clean;

import android.app.Application;

/**
 * First step of the ad components' start: they keep the application and track the activity in
 * front.
 */
public class AppInitializer {
    private static Application application;

    public static void init(Application app) {
        application = app;
        ActivityLifeCycleManager.getInstance();
    }

    public static Application getApplication() {
        return application;
    }
}
