package org.belrera.portraitv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import clean.AppContextHolder;
import clean.ListItem;
import clean.DefaultSharedPrefs;

import java.time.Duration;
import java.util.ArrayList;

import localserver.LocalServer;

import org.belrera.ui.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PortraitVideoTest {
    private LocalServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void feedPlaysTheVideoItRestsOnAfterADelayAndGuidesOnce() throws Exception {
        server = LocalServer.start();
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            items.append(i == 0 ? "" : ",").append("{\"id\":").append(i + 1).append(",\"type\":2,\"title\":\"Clip ")
                    .append(i).append("\",\"video_url\":\"https://v.example/").append(i).append(".mp4\"}");
        }
        server.put("/v1/news/list", "{\"code\":0,\"items\":[" + items + "]}");
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app, 101, "2.1.5.1601", true, "com.shsp.cleanmaster",
                com.miletix.filesgo.R.string.app_name, com.miletix.filesgo.R.drawable.ic_launcher);

        VideoPortraitPlayActivity.start(app, new ArrayList<ListItem>());
        Intent intent = shadowOf(app).getNextStartedActivity();
        VideoPortraitPlayActivity activity = Robolectric.buildActivity(VideoPortraitPlayActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_guide).getVisibility());
        assertTrue(DefaultSharedPrefs.getBoolean(app, "v_p_p_g_s", false));

        RecyclerView list = activity.findViewById(R.id.thanos_protrait_recyclerview);
        for (int i = 0; i < 200 && (list.getAdapter().getItemCount() == 0 || list.getChildCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("2122", server.requests("/v1/news/list").get(0).param("channel"));
        assertEquals(3, list.getAdapter().getItemCount());
        View cover = list.getChildAt(0).findViewById(R.id.thanos_portrait_cover);
        assertEquals(View.VISIBLE, cover.getVisibility());
        // Shown before its data came: it plays the first video only after its delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
        assertEquals(View.GONE, cover.getVisibility());
    }
}
