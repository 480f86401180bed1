/*
 * Shows a news layout and measures time on it in two ways. Each resume-to-pause stay is reported
 * at pause, while the visible spans from setUserVisibleHint are summed and reported once, at
 * destroy. The fragment subscribes to the event bus for RefreshEvent, whose handler does nothing.
 */
package clean;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miletix.filesgo.R;

import org.greenrobot.eventbus.Subscribe;

public class NewsFragment extends BaseFragment {

    private boolean debugEnabled = false;

    private long startTime;

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The check matters because the content view can be created again while the fragment is
        // still registered, and EventBus rejects a second registration of the same subscriber.
        if (!EventBusHolder.getBus().isRegistered(this)) {
            EventBusHolder.getBus().register(this);
        }
        return inflater.inflate(R.layout.fragment_gdt_view, container, false);
    }

    /**
     * Sum of visible spans in milliseconds; visibleStartTime is 0 whenever no span is open.
     */
    private long totalDuration = 0;
    private long visibleStartTime = 0;
    private boolean visible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            ScreenAnalytics.reportTabView("Hot News", "Tab", "HomePage");
            if (debugEnabled) Log.d("NewsFragment", "isVisibleToUser: " + isVisibleToUser);
            visibleStartTime = System.currentTimeMillis();
            visible = true;
        } else {
            if (debugEnabled) Log.d("NewsFragment", "isVisibleToUser: " + isVisibleToUser);
            // Closes the open span: shown at 1000 ms and hidden at 4000 ms adds 3000. Resetting
            // the start to 0 keeps a repeated hide from adding time again.
            if (visibleStartTime != 0) {
                long currentTime = System.currentTimeMillis();
                long duration = currentTime - visibleStartTime;
                totalDuration += duration;
                visibleStartTime = 0;

                if (debugEnabled) Log.d("NewsFragment", "duration: " + totalDuration);
            }
            visible = false;
        }
    }


    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        startTime = System.currentTimeMillis();
        FloatingAdManager.getInstance().show(getActivity(), 1);
    }

    @Override
    protected void onFragmentPause() {
        super.onFragmentPause();
        long pauseTime = System.currentTimeMillis();
        long stayDuration = pauseTime - startTime;
        // Only positive stays are reported.
        if (stayDuration > 0) {
            ScreenAnalytics.reportEvent("Hot News Display Duration", "Tab", "HomePage", stayDuration);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.getBus().unregister(this);
        // A span still open at destroy is added before the total is reported.
        if (visible) {
            totalDuration += System.currentTimeMillis() - visibleStartTime;
        }
        if (debugEnabled) Log.d("NewsFragment", ": onDestroy duration" + totalDuration);
        if (totalDuration > 0) {
            ScreenAnalytics.reportEvent("Hot News Duration", "Tab", "HomePage", totalDuration);
        }
    }

    @Subscribe
    public void onRefresh(RefreshEvent event) {
    }

    @Override
    protected boolean isLazyEnabled() {
        return true;
    }
}
