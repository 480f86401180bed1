package clean;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The privacy gate of the start. Until the agreement is accepted no module is set up, and a screen
 * other than the excluded ones (splash, main, agreement page, permission check) that opens sends
 * the user to the splash instead. Once accepted, launch() sets up each registered module once,
 * its dependencies first, and tells the callback.
 */
public class AgreementHelper {

    public interface Callback {
        boolean isAgreementAccepted();

        boolean isExcluded(Class<? extends Activity> activityClass);

        void launchSplash(Context context);

        void onAgreementAccepted();
    }

    private static Callback callback;
    private static final List<LaunchModule> modules = new ArrayList<>();
    private static final Set<Class<?>> launched = new HashSet<>();
    private static boolean accepted;
    private static Context gateApp;
    private static SharedPreferences.OnSharedPreferenceChangeListener agreementListener;

    public static synchronized void setCallback(Callback cb) {
        callback = cb;
        modules.clear();
        launched.clear();
        accepted = false;
    }

    public static synchronized void register(LaunchModule module) {
        for (LaunchModule m : modules) {
            if (m.getClass() == module.getClass()) {
                return;
            }
        }
        modules.add(module);
    }

    public static void launch(Context context) {
        if (callback == null) {
            return;
        }
        installGate(context);
        if (!callback.isAgreementAccepted()) {
            return;
        }
        boolean first;
        synchronized (AgreementHelper.class) {
            first = !accepted;
            accepted = true;
            for (LaunchModule module : new ArrayList<>(modules)) {
                launchModule(context, module);
            }
        }
        if (first) {
            callback.onAgreementAccepted();
        }
    }

    private static void launchModule(Context context, LaunchModule module) {
        if (launched.contains(module.getClass())) {
            return;
        }
        launched.add(module.getClass());
        Class<? extends LaunchModule>[] deps = module.dependencies();
        if (deps != null) {
            for (Class<? extends LaunchModule> dep : deps) {
                for (LaunchModule m : modules) {
                    if (m.getClass() == dep) {
                        launchModule(context, m);
                    }
                }
            }
        }
        try {
            if (!module.init(context) && module.isRequired()) {
                Log.w("AgreementHelper", "module failed: " + module.getName());
            }
        } catch (Exception e) {
            if (module.isRequired()) {
                throw e;
            }
            Log.w("AgreementHelper", "module failed: " + module.getName(), e);
        }
    }

    private static void installGate(Context context) {
        final Context app = context.getApplicationContext();
        if (gateApp == app || !(app instanceof Application)) {
            return;
        }
        gateApp = app;
        // An agreement accepted on a screen sets the modules up at once, without a restart.
        agreementListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                if (!accepted && callback.isAgreementAccepted()) {
                    launch(app);
                }
            }
        };
        DefaultSharedPrefs.prefs(app).registerOnSharedPreferenceChangeListener(agreementListener);
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                if (callback.isAgreementAccepted() || callback.isExcluded(activity.getClass())) {
                    return;
                }
                callback.launchSplash(activity);
                activity.finish();
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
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
