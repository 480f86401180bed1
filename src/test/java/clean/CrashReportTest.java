package clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.zalronor.crash.CrashConfig;
import org.zalronor.crash.CrashReporter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashReportTest {
    private LocalServer server;
    private final Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
        server.stop();
    }

    @Test
    public void uncaughtExceptionIsWrittenAndSentToTheReportUrl() throws Exception {
        server = LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // As App.onBaseContextAttached sets it up.
        CrashReporter.init(app, new CrashConfig() {
            @Override
            public String getReportUrl() {
                return "https://crash.collector.example/report_v2.php";
            }
        });
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("scan failed");
            }
        });
        worker.start();
        worker.join();
        LocalServer.Request report = server.await("/report_v2.php", 5000);
        assertNotNull(report);
        assertEquals("crash.collector.example", report.host);
        assertTrue(report.bodyText().contains("IllegalStateException: scan failed"));
        assertEquals(1, new File(app.getFilesDir(), "crash").list().length);
    }
}
