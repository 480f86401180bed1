package clean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.PopupWindow;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsChannelTest {
    private LocalServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void rowsLikeAndDislikeThroughTheServer() throws Exception {
        server = LocalServer.start();
        server.put("/v1/news/list", "{\"code\":0,\"items\":["
                + "{\"id\":1,\"type\":2,\"title\":\"Clip\",\"like_count\":5,\"content_id\":31},"
                + "{\"id\":2,\"type\":1,\"title\":\"Story\",\"content_id\":32},"
                + "{\"id\":3,\"type\":1,\"title\":\"Other\",\"content_id\":33}]}");
        AppContextHolder.init(RuntimeEnvironment.getApplication(), 101, "2.1.5.1601", true, "com.shsp.cleanmaster",
                com.miletix.filesgo.R.string.app_name, com.miletix.filesgo.R.drawable.ic_launcher);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsFragment fragment = NewsFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = (RecyclerView) ((ViewGroup) fragment.getView().findViewById(R.id.news_list_view)).getChildAt(0);
        for (int i = 0; i < 200 && list.getChildCount() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        TextView like = list.getChildAt(0).findViewById(R.id.news_like);
        assertEquals("5", like.getText().toString());
        like.performClick();
        settle();
        assertEquals("6", like.getText().toString());
        LocalServer.Request action = server.requests("/v1/news/action").get(0);
        assertEquals("31", action.param("content_id"));
        assertEquals("like", action.param("action"));
        assertEquals("1", action.param("value"));

        list.getChildAt(1).findViewById(R.id.news_dislike).performClick();
        PopupWindow reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) reasons.getContentView()).getChildAt(0).performClick();
        settle();
        LocalServer.Request dislike = server.requests("/v1/news/dislike").get(0);
        assertEquals("32", dislike.param("content_id"));
        assertEquals("not_interested", dislike.param("reason"));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Other", ((ItemAdapter<?>) list.getAdapter()).getItem(1).data.title);
        assertEquals(activity.getString(R.string.news_dislike_toast), ShadowToast.getTextOfLatestToast());
    }
}
