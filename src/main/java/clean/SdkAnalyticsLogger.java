package clean;

import org.zenlatec.analytics.SdkType;

/**
 * The event logger of one bundled SDK, named after it.
 */
public class SdkAnalyticsLogger extends AnalyticsLogger {

    SdkAnalyticsLogger(String name) {
        super(name);
    }

    public static SdkAnalyticsLogger forSdk(SdkType sdkType) {
        return new SdkAnalyticsLogger(sdkType.getSdkName());
    }
}
