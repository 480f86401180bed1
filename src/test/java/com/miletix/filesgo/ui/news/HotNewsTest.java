package com.miletix.filesgo.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import clean.AppContextHolder;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.main.MainActivity;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HotNewsTest {
    private LocalServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void cardOpensTheVideoNewsAndBackGoesHome() throws Exception {
        server = LocalServer.start();
        server.put("/v1/news/list", "{\"code\":0,\"items\":[{\"id\":1,\"type\":2,\"title\":\"Clip\"},"
                + "{\"id\":2,\"type\":2,\"title\":\"Clip 2\"}]}");
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app, 101, "2.1.5.1601", true, "com.shsp.cleanmaster", R.string.app_name, R.drawable.ic_launcher);
        // As the home news card's "more" does.
        Intent intent = new Intent(app, HotNewsActivity.class).putExtra("from", "card");
        HotNewsActivity activity = Robolectric.buildActivity(HotNewsActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.news_list_view)).getChildAt(0);
        for (int i = 0; i < 200 && list.getChildCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("2122", server.requests("/v1/news/list").get(0).param("channel"));

        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
