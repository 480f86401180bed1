/*
 * Holds process-wide SDK state and performs one-time start-up: it stores the application context,
 * app type and optional host tag, queues InitTask, enables scanning and cleaning, and runs the
 * rubbish cleaner when RubbishCleaner.shouldRun allows it.
 */
package clean;

import android.app.Activity;
import android.content.Context;

import com.scanengine.clean.files.rubbish.service.RubbishCleaner;

public class CleanSdk {
    public static int appType;
    public static boolean initialized;
    public static Context appContext;
    public static String cacheTag;


    public static int getAppType() {
        return appType;
    }

    public static void runRubbishClean(Context context) {
        if (!RubbishCleaner.shouldRun(context)) {
            return;
        }
        RubbishCleaner rubbishCleaner = new RubbishCleaner(context);
        rubbishCleaner.run();
    }

    public static void initialize(Context applicationContext, int type) {
        initializeWithTag(applicationContext, type, null);
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * tag 非空时用作请求主机
     */
    public static void initializeWithTag(Context applicationContext, int type, String tag) {
        // Only the first call has any effect; later calls return at once, even with a different
        // type or tag.
        if (initialized) {
            return;
        }
        initialized = true;
        CleanSdk.cacheTag = tag;
        // An Activity is replaced by its application context so the static field does not hold on
        // to the Activity.
        if (applicationContext instanceof Activity) {
            applicationContext = applicationContext.getApplicationContext();
        }
        appContext = applicationContext;
        appType = type;
        TaskScheduler.execute(new InitTask(applicationContext));
        ServiceManager.getInstance().setScanEnabled(true);
        ServiceManager.getInstance().setCleanEnabled(true);
        // The cleaner is called directly here, whereas InitTask is only handed to TaskScheduler.
        runRubbishClean(applicationContext.getApplicationContext());
    }
}
