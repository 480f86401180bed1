package clean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.miletix.filesgo.R;
import com.syrenor.downloadlibrary.DownloadService;
import com.zenlenix.ui.quickadapter.BaseQuickAdapter;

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
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ApkTileTest {
    private LocalServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void expertDownloadTileDownloadsTheApkOrLaunchesTheApp() throws Exception {
        server = LocalServer.start();
        byte[] apk = new byte[40 * 1024];
        apk[0] = 'P';
        apk[1] = 'K';
        server.put("/security/661017.apk", apk);
        Application app = RuntimeEnvironment.getApplication();
        // The cloud switch that shows the tile, as a synced .prop file.
        Files.write(new File(app.getFilesDir(), "advance_feature_card.prop").toPath(), "privacy_security=1\n".getBytes());
        PrefHelper.putBoolean(app, "key_has_agreement_splash", true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FunctionFragment fragment = FunctionFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        BaseQuickAdapter adapter = (BaseQuickAdapter) ((RecyclerView) fragment.getView().findViewById(R.id.rv_func)).getAdapter();
        int tile = adapter.getData().indexOf(111);

        fragment.onItemClick(adapter, null, tile);
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        while (service != null && !DownloadService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService();
        }
        assertNotNull("no download started", service);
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
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));

        // Installed: the tap opens the app.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.apus.security";
        pm.installPackage(info);
        ComponentName main = new ComponentName("com.apus.security", "com.apus.security.Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        fragment.onItemClick(adapter, null, tile);
        assertEquals(main, shadowOf(host).getNextStartedActivity().getComponent());
    }
}
