package clean;

import android.os.Bundle;

import org.zenlatec.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the providers of the parameters that go with every analytics event.
 */
public class DownloadStats {
    private static final DownloadStats INSTANCE = new DownloadStats();
    private final List<Analytics.ParamsProvider> providers = new ArrayList<>();

    public static DownloadStats getInstance() {
        return INSTANCE;
    }

    public synchronized void registerParamsProvider(Analytics.ParamsProvider provider) {
        if (provider != null) {
            providers.add(provider);
        }
    }

    public synchronized void fillParams(Bundle bundle) {
        for (Analytics.ParamsProvider provider : providers) {
            try {
                provider.fillBundle(bundle);
            } catch (Exception e) {
            }
        }
    }
}
