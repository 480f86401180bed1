package clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.miletix.filesgo.R;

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
public class NewsTabTest {
    private LocalServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /** A page of six articles titled "P<page> story <i>". */
    static byte[] page(String page) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            items.append(i == 0 ? "" : ",").append("{\"id\":").append(Integer.parseInt(page) * 100 + i)
                    .append(",\"type\":1,\"display_type\":11,\"source\":\"Daily\",\"title\":\"P").append(page)
                    .append(" story ").append(i).append("\"}");
        }
        return ("{\"code\":0,\"items\":[" + items + "]}").getBytes();
    }

    static String titleAt(RecyclerView list, int child) {
        return ((TextView) list.getChildAt(child).findViewById(R.id.news_title)).getText().toString();
    }

    static void waitFor(RecyclerView list, String firstTitle) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (list.getChildCount() > 0 && list.getAdapter().getItemCount() > 0
                    && ((ItemAdapter<?>) list.getAdapter()).getItem(0).data.title.equals(firstTitle)) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /** Serves pages from the local server and shows a news tab in its own activity. */
    private NewsFragment showTab() throws Exception {
        server = LocalServer.start();
        server.handle("/v1/news/list", new LocalServer.Handler() {
            @Override
            public byte[] serve(LocalServer.Request req) {
                return page(req.param("page"));
            }
        });
        AppContextHolder.init(RuntimeEnvironment.getApplication(), 101, "2.1.5.1601", true, "com.shsp.cleanmaster",
                com.miletix.filesgo.R.string.app_name, com.miletix.filesgo.R.drawable.ic_launcher);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsFragment fragment = NewsFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void tabShowsServerNewsAndPagesInAsTheListScrolls() throws Exception {
        NewsFragment fragment = showTab();
        FragmentActivity activity = fragment.requireActivity();
        fragment.setUserVisibleHint(true);

        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) fragment.getView().findViewById(R.id.news_list_view)).getChildAt(0);
        waitFor(list, "P0 story 0");
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("P0 story 0", titleAt(list, 0));
        assertEquals("Daily", ((TextView) list.getChildAt(0).findViewById(R.id.news_source)).getText().toString());
        assertEquals("0", server.requests("/v1/news/list").get(0).param("page"));

        // Near the end a scroll asks for the next page, which follows the rows shown.
        list.scrollBy(0, 10000);
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() < 12; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("1", server.requests("/v1/news/list").get(1).param("page"));
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("P0 story 0", ((ItemAdapter<?>) list.getAdapter()).getItem(0).data.title);
        assertEquals("P1 story 0", ((ItemAdapter<?>) list.getAdapter()).getItem(6).data.title);
        assertTrue(new java.io.File(activity.getCacheDir(), "CL_1").exists());
    }

    @Test
    public void tabViewCanBeBuiltAgainForTheSameFragment() throws Exception {
        NewsFragment fragment = showTab();
        FragmentActivity activity = fragment.requireActivity();

        // A pager drops a tab's view and builds it again while keeping the fragment.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertTrue(fragment.getView().findViewById(R.id.news_list_view) != null);
    }
}
