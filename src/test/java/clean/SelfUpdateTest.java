package clean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.miletix.filesgo.R;
import com.syrenor.downloadlibrary.DownloadLibraryReset;
import com.syrenor.downloadlibrary.DownloadManager;
import com.syrenor.downloadlibrary.DownloadService;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelfUpdateTest {
    private LocalServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newerVersionIsDownloadedAndOfferedForInstall() throws Exception {
        DownloadLibraryReset.reset();
        server = LocalServer.start();
        byte[] apk = new byte[50 * 1024];
        apk[0] = 'P';
        apk[1] = 'K';
        server.put("/v4/update", "{\"version_code\":102,\"version_name\":\"2.1.6\",\"url\":\"https://cdn.host.example/app/filesgo-2.1.6.apk\"}");
        server.put("/app/filesgo-2.1.6.apk", apk);
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app, 101, "2.1.5.1601", true, "com.shsp.cleanmaster", R.string.app_name, R.drawable.ic_launcher);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The "update" row of the my tab and the tools tab.
        StartupTask.launch(activity);
        AlertDialog dialog = null;
        for (int i = 0; i < 200 && dialog == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        }
        assertNotNull("no update offered", dialog);
        assertTrue(server.requests("/v4/update").get(0).query.contains("version_code=101"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        Intent install = null;
        for (int i = 0; i < 300 && install == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            install = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("no install offered", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString(), install.getData().getPath().endsWith("filesgo-2.1.6.apk"));
        Cursor cursor = DownloadManager.getInstance(app).query(new DownloadManager.DownloadQuery());
        assertTrue(cursor.moveToFirst());
        assertEquals(8, cursor.getInt(cursor.getColumnIndex("status")));
        assertArrayEquals(apk, Files.readAllBytes(new File(cursor.getString(cursor.getColumnIndex("local_filename"))).toPath()));
        cursor.close();
    }
}
