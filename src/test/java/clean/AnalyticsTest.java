package clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.miletix.filesgo.R;

import java.nio.charset.StandardCharsets;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.zenlatec.analytics.Analytics;
import org.zenlatec.analytics.AnalyticsConfigBase;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsTest {
    private LocalServer server;

    /** The addresses App.AnalyticsUrlConfig gives. */
    public static class UrlConfig extends AnalyticsConfigBase {
        @Override
        public String getPrimaryServerUrl() {
            return "https://sbiz.collector.example/v5/s/w";
        }

        @Override
        public String getSecondaryServerUrl() {
            return "https://s.collector.example/v5/r/w";
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eventsGoUpInOneBatchToTheBackupWhenThePrimaryFails() throws Exception {
        server = LocalServer.start();
        server.handle("/v5/s/w", r -> null);
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app, 101, "2.1.5.1601", true, "com.shsp.cleanmaster", R.string.app_name, R.drawable.ic_launcher);
        Analytics.initialize(app, UrlConfig.class);
        for (int i = 0; i < 29; i++) {
            ScreenAnalytics.logClick("card_" + i);
        }
        assertEquals(null, server.await("/v5/", 500));
        ScreenAnalytics.logClick("card_29");
        LocalServer.Request batch = server.await("/v5/r/w", 5000);
        assertNotNull(batch);
        assertEquals("Analytics2", batch.param("name"));
        assertEquals("s.collector.example", batch.host);
        String body = new String(batch.body, StandardCharsets.ISO_8859_1);
        assertTrue(body.contains("card_0") && body.contains("card_29"));
        assertEquals(1, server.requests("/v5/s/w").size());
    }
}
