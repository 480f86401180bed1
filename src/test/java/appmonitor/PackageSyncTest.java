package appmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import clean.PackageRecord;
import clean.PrefHelper;
import clean.ServiceLocator;

import java.nio.charset.StandardCharsets;
import java.util.List;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageSyncTest {
    private LocalServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private static boolean knows(String packageName) {
        for (PackageRecord info : ServiceLocator.getInstance().getPackageSyncer().getPackages()) {
            if (packageName.equals(info.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    private LocalServer.Request send(Application app, String action, int expected) throws Exception {
        app.sendBroadcast(new Intent(action, Uri.parse("package:com.example.notes")));
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && server.requests("/v4/ds/w").size() < expected; i++) {
            Thread.sleep(50);
        }
        List<LocalServer.Request> sent = server.requests("/v4/ds/w");
        assertEquals(expected, sent.size());
        return sent.get(expected - 1);
    }

    @Test
    public void anInstalledThenRemovedPackageReachesTheDataServerWithItsData() throws Exception {
        server = LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Accepting the agreement sets up the modules; the data service starts the package sync,
        // which first records the packages already installed.
        PrefHelper.putBoolean(app, "key_has_agreement_splash", true);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && !knows(app.getPackageName()); i++) {
            Thread.sleep(50);
        }
        assertTrue(knows(app.getPackageName()));

        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.notes";
        info.versionName = "3.2.1";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Pocket Notes";
        shadowOf(app.getPackageManager()).installPackage(info);
        LocalServer.Request added = send(app, Intent.ACTION_PACKAGE_ADDED, 1);
        assertEquals("6", added.param("type"));
        assertEquals("api.service.example", added.host);
        String body = new String(added.body, StandardCharsets.ISO_8859_1);
        assertTrue(body, body.contains("com.example.notes") && body.contains("3.2.1") && body.contains("Pocket Notes"));
        assertTrue(knows("com.example.notes"));

        // Once removed the package manager no longer knows it: the recorded entry is sent.
        shadowOf(app.getPackageManager()).deletePackage("com.example.notes");
        LocalServer.Request removed = send(app, Intent.ACTION_PACKAGE_REMOVED, 2);
        assertEquals("7", removed.param("type"));
        body = new String(removed.body, StandardCharsets.ISO_8859_1);
        assertTrue(body, body.contains("com.example.notes") && body.contains("3.2.1") && body.contains("Pocket Notes"));
        assertTrue(!knows("com.example.notes"));
    }
}
