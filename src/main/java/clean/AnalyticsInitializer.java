package clean;

import android.app.Application;

import org.zenlatec.analytics.AnalyticsConfigBase;
import org.zenlatec.analytics.AnalyticsSetting;

/**
 * Sets analytics up: the stored limits, then the configuration of the app's config class.
 */
public class AnalyticsInitializer {

    public static void init(Application application, Class<? extends AnalyticsConfigBase> configClass) {
        AppContextHolder.init(application);
        AnalyticsSetting.restoreValues();
        try {
            AnalyticsLogger.setConfig(application, configClass.newInstance());
        } catch (Exception e) {
            throw new IllegalArgumentException("Can't create " + configClass, e);
        }
    }
}
