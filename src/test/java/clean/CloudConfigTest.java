package clean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.miletix.filesgo.R;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

import org.adoto.xrg.ServerClient;
import org.adoto.xrg.ServerUrls;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudConfigTest {
    private LocalServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void syncedValuesReplaceDefaultsAndTellTheirListeners() throws Exception {
        server = LocalServer.start();
        server.put("/config", "[push_global.prop]\nbind.interval=4\n[launch_config.prop]\nodin=1\n");
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app, 101, "2.1.5.1601", true, "com.shsp.cleanmaster", R.string.app_name, R.drawable.ic_launcher);
        final List<String> updated = new ArrayList<>();
        AppStorage.registerCallback(new AppStorage.Callback() {
            @Override
            public void onEvent(String str) {
                updated.add(str);
            }
        }, "launch_config.prop");
        assertEquals(8, PushConfig.getBindInterval());
        // As App.initTradeModules sets the addresses.
        ServerClient.setServerUrls(new ServerUrls() {
            @Override
            public String getPrimaryUrl() {
                return "https://u.collector.example";
            }

            @Override
            public String getSecondaryUrl() {
                return "https://r.collector.example";
            }
        });
        ServerClient.sync();
        for (int i = 0; i < 100 && updated.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, updated.size());
        assertEquals("launch_config.prop", updated.get(0));
        assertEquals(4, PushConfig.getBindInterval());
        assertEquals("1", AppConfig.getCloudValue("launch_config.prop", "odin", "0"));
        assertEquals("30", AppConfig.getCloudValue("push_global.prop", "msg.del.day", "30"));
    }
}
