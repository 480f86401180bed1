package org.belrera.portraitv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import clean.ListItem;
import clean.PortraitVideoAdapter;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.news.HotNewsActivity;

import java.util.List;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PortraitFeedPagingTest {
    private LocalServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idleUntil(RecyclerView list, int count) throws Exception {
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void feedOpenedFromTheGridGoesOnWithTheNextPage() throws Exception {
        server = LocalServer.start();
        server.handle("/v1/news/list", req -> {
            StringBuilder items = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                items.append(i == 0 ? "" : ",").append("{\"id\":").append(req.param("page")).append(i)
                        .append(",\"type\":2,\"title\":\"P").append(req.param("page")).append(" clip ").append(i).append("\"}");
            }
            return ("{\"code\":0,\"items\":[" + items + "]}").getBytes();
        });
        Application app = RuntimeEnvironment.getApplication();
        HotNewsActivity hot = Robolectric.buildActivity(HotNewsActivity.class,
                new Intent(app, HotNewsActivity.class).putExtra("from", "card")).setup().get();
        RecyclerView grid = (RecyclerView) ((ViewGroup) hot.findViewById(R.id.news_list_view)).getChildAt(0);
        idleUntil(grid, 6);
        // Scrolling the grid loads its page 1, which opens the feed with that page's videos.
        grid.scrollBy(0, 10000);
        idleUntil(grid, 12);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPortraitPlayActivity.class.getName(), started.getComponent().getClassName());

        VideoPortraitPlayActivity feed = Robolectric.buildActivity(VideoPortraitPlayActivity.class, started).setup().get();
        RecyclerView videos = feed.findViewById(org.belrera.ui.R.id.thanos_protrait_recyclerview);
        idleUntil(videos, 12);
        List<ListItem> shown = ((PortraitVideoAdapter) videos.getAdapter()).getItems();
        assertEquals(12, shown.size());
        assertEquals("P1 clip 0", shown.get(0).data.title);
        assertEquals("P2 clip 0", shown.get(6).data.title);
        assertEquals("2", server.requests("/v1/news/list").get(2).param("page"));
    }
}
