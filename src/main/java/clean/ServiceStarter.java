package clean;

import android.app.Application;

import org.odin.OdinSdk;

/**
 * Starts the app's data service (org.odin.OdinSdk) once the agreement is accepted.
 */
public class ServiceStarter {
    private static boolean started;

    public static boolean isStarted() {
        return started;
    }

    public static void start(Application application, Class<? extends BaseConfig> configClass) {
        started = true;
        OdinSdk.init(application, configClass);
    }
}
