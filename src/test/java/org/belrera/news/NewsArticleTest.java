package org.belrera.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import clean.AppContextHolder;
import clean.NewsData;
import clean.StatsParams;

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
public class NewsArticleTest {
    private LocalServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void articleShowsWithPagesOfRelatedItems() throws Exception {
        server = LocalServer.start();
        server.put("/v1/news/detail", "{\"code\":0,\"item\":{\"id\":7,\"type\":1,\"title\":\"Rain ends\","
                + "\"source\":\"Daily\",\"content\":\"<p>Sun from Monday.</p>\"}}");
        server.handle("/v1/news/related", new LocalServer.Handler() {
            @Override
            public byte[] serve(LocalServer.Request req) {
                String p = req.param("page");
                return ("{\"code\":0,\"items\":[{\"id\":" + p + "1,\"type\":1,\"title\":\"Related " + p + "a\"},"
                        + "{\"id\":" + p + "2,\"type\":2,\"title\":\"Related " + p + "b\"}]}").getBytes();
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app, 101, "2.1.5.1601", true, "com.shsp.cleanmaster",
                com.miletix.filesgo.R.string.app_name, com.miletix.filesgo.R.drawable.ic_launcher);
        NewsData item = new NewsData();
        item.id = 7;
        item.contentId = 7;
        item.title = "Rain";
        NewsDetailActivity.start(app, item, 1, new StatsParams("news", 1));
        Intent intent = shadowOf(app).getNextStartedActivity();
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        settle();

        assertEquals("7", server.requests("/v1/news/detail").get(0).param("content_id"));
        assertEquals("Rain ends", ((TextView) activity.findViewById(R.id.news_detail_title)).getText().toString());
        assertEquals("Sun from Monday.", ((TextView) activity.findViewById(R.id.news_detail_content)).getText().toString().trim());
        ViewGroup related = activity.findViewById(R.id.news_detail_related);
        assertEquals(2, related.getChildCount());
        assertEquals("Related 0a", ((TextView) related.getChildAt(0)).getText().toString());

        activity.findViewById(R.id.news_detail_more).performClick();
        settle();
        assertEquals(4, related.getChildCount());
        assertEquals("Related 1b", ((TextView) related.getChildAt(3)).getText().toString());
    }
}
