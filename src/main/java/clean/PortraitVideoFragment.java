/*
 * Shows a full-height, snapping vertical list of videos with native ads inserted between them,
 * playing one item at a time through a shared MediaPlayerController. onCreateView runs initViews,
 * which builds the list, adapter and listeners, and then initData, which needs them for the
 * player, ad controller, snap helper, loader and first load. Every move to a new item goes through
 * scheduleAutoSlide, which posts a delayed message whose handler binds the player to that position
 * and sets currentPosition. Scrolling down asks the ad controller for an ad and, once the list
 * comes to rest, lets it insert one through adInsertCallback; a shown ad posts autoSlideTask to
 * move on after a delay. Visibility changes pause or resume the player, and onDestroy clears
 * pending messages and releases the player.
 */
package clean;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bolts.Task;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.belrera.portraitv.NewsCenterErrorView;
import org.belrera.portraitv.PortraitVideoPlayerView;
import org.belrera.ui.R;

public class PortraitVideoFragment extends VisibilityAwareFragment {

    private View rootView;
    private RecyclerView recyclerView;
    private NewsCenterErrorView errorView;
    private View loadingView;

    private PortraitVideoAdapter adapter;

    private ArrayList<ListItem> items = new ArrayList<>();

    private Context context;

    private PortraitVideoLoader newsLoader;

    private MediaPlayerController mediaPlayer;

    private ViewStub guideStub;

    private int pageType = 1;
    private int pageId = 2122;

    public void setPageParams(int pageType, int pageId) {
        this.pageType = pageType;
        this.pageId = pageId;
    }

    public static PortraitVideoFragment newInstance() {
        return new PortraitVideoFragment();
    }

    public enum ScrollState {
        SCROLL_DOWN,
        SCROLL_UP,
        SCROLL_IDEL;
    }

    private ScrollState scrollState = ScrollState.SCROLL_IDEL;

    private int currentPosition = 0;
    private boolean firstLoad = true, hasData = false;

    /**
     * Every message, whatever its code, binds the player to the position in arg1 and marks the
     * start as coming from a slide.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            eventSource = "detail_page_slide";
            bindCurrentPlayer(msg.arg1);
        }
    };

    /**
     * Posted by onAdShown. It reads pendingPosition when it runs, and a later onAdShown replaces a
     * post that is already pending.
     */
    private Runnable autoSlideTask = new Runnable() {
        @Override
        public void run() {
            // Scrolls first, then the bind follows 800ms later through scheduleAutoSlide.
            recyclerView.smoothScrollToPosition(pendingPosition);
            scheduleAutoSlide(pendingPosition);
        }
    };

    private String eventSource;

    private PortraitAdController adController;

    /**
     * 在指定位置插入广告，返回true时控制器会丢弃当前广告
     */
    private PortraitAdController.AdFilter adInsertCallback = new PortraitAdController.AdFilter() {
        @Override
        public boolean insertAd(int position, NewsNativeAd ad) {
            // An out-of-range position still returns true, so the controller drops its ad without
            // placing it.
            if (position < adapter.getItemCount() && position >= 0) {
                ListItem item = adapter.getItems().get(position);
                // An ad already at that slot blocks a second one, and false lets the controller
                // keep its ad for a later idle scroll.
                if (item != null && !(item instanceof AdListItem)) {
                    NativeAdHolder adHolder = new NativeAdHolder();
                    adHolder.ad = ad;
                    AdListItem adItem = new AdListItem(adHolder);
                    // The ad item is added to this fragment's list, so later positions shift by
                    // one before the adapter is refreshed.
                    items.add(position, adItem);
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                    return true;
                }
                return false;
            }
            return true;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews has to run before initData, which uses the adapter and recyclerView it
        // creates.
        rootView = inflater.inflate(R.layout.thanos_portrait_video_fragment, container, false);
        initViews();
        initData();
        return rootView;
    }

    private void initViews() {
        context = getContext();
        errorView = rootView.findViewById(R.id.thanos_protrait_news_error_view);
        errorView.setVisibility(View.GONE);
        guideStub = rootView.findViewById(R.id.thanos_protrait_vsGuide);
        recyclerView = rootView.findViewById(R.id.thanos_protrait_recyclerview);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first so the height is read only once, after
                        // the first layout.
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int height = recyclerView.getHeight();
                        // Each item is given the list's own height, so one item is meant to take
                        // up the whole page.
                        adapter.setItemHeight(height);
                    }
                });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // The playing item is reset once it is neither the first nor the last visible
                // item, meaning it has scrolled off screen.
                if (firstVisibleItemPosition != currentPosition && lastVisibleItemPosition != currentPosition) {
                    mediaPlayer.resetPlayer();
                }
                if (dy < 0) {
                    scrollState = ScrollState.SCROLL_UP;
                } else if (dy > 0) {
                    scrollState = ScrollState.SCROLL_DOWN;
                    // Each downward scroll event calls requestAd, which returns early while a
                    // request or an unplaced ad is pending.
                    adController.requestAd();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                // An ad is offered only when a downward scroll comes to rest, relative to the last
                // completely visible item.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        scrollState == ScrollState.SCROLL_DOWN) {
                    adController.maybeShowAd(lastCompletelyVisibleItemPosition, adapter.getItemCount(), adInsertCallback);
                }
            }
        });
        loadingView = rootView.findViewById(R.id.thanos_protrait_pbLoading);
        WebView webView = rootView.findViewById(R.id.thanos_protrait_webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links LinkOpener accepts are opened by it and kept out of the WebView; others
                // get the default WebViewClient handling.
                if (LinkOpener.canOpen(url)) {
                    LinkOpener.open(context, url, false, 0, 0);
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry reloads and schedules playback of the first item 800ms later.
                loadNews();
                scheduleAutoSlide(0);
            }
        });

        recyclerView.setHasFixedSize(true);
        adapter = new PortraitVideoAdapter(context);
        adapter.setItems(items);
        adapter.setWebView(webView);
        adapter.setListener(new PortraitVideoAdapter.AdapterListener() {
            @Override
            public void onPlayStarted() {
                // A play that starts while the fragment is not visible or is hidden is paused
                // right away.
                if (!getUserVisibleHint() || isHidden()) {
                    if (null == mediaPlayer) {
                        return;
                    }
                    mediaPlayer.pause();
                }
            }

            @Override
            public void onScrollToPosition(int position) {
                recyclerView.smoothScrollToPosition(position);
                scheduleAutoSlide(position);
            }

            @Override
            public void onAdShown(int itemPosition, int nextPosition) {
                if (itemPosition >= 0 && itemPosition < adapter.getItemCount()) {
                    ListItem item = adapter.getItems().get(itemPosition);
                    // Casts the item data to NativeAdHolder, so itemPosition must point at an ad
                    // item.
                    AdMediaType mediaType = ((NativeAdHolder) item.data).ad.getMediaType();
                    pendingPosition = nextPosition;
                    // Removing the earlier post leaves one countdown, and pendingPosition is read
                    // only when the task runs.
                    handler.removeCallbacks(autoSlideTask);
                    // Image ads move on after 10 seconds; every other media type waits 30 seconds.
                    if (AdMediaType.AD_TYPE_IMAGE == mediaType) {
                        handler.postDelayed(autoSlideTask, 10 * 1000L);
                    } else {
                        handler.postDelayed(autoSlideTask, 30 * 1000L);
                    }
                }
            }

            @Override
            public void onAutoSlideCanceled(int position) {
                // Cancels a pending ad auto-slide whatever the position.
                handler.removeCallbacks(autoSlideTask);
                if (currentPosition != position) {
                    return;
                }
                if (position >= 0 && position >= adapter.getItemCount()) {
                }
            }

            @Override
            public void onItemStopped(int position) {
                if (currentPosition != position) {
                    return;
                }
                if (position >= 0 && position >= adapter.getItemCount()) {
                }
            }
        });
        recyclerView.setAdapter(adapter);

    }

    private int pendingPosition;

    private void initData() {
        mediaPlayer = new MediaPlayerController();
        adController = new PortraitAdController(context, 8);
        // The helper snaps items to the bottom edge; each snap to a new position schedules its
        // playback.
        GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.BOTTOM, true, new GravitySnapHelper.SnapListener() {
            @Override
            public void onSnap(int position) {
                if (currentPosition == position) {
                    return;
                }
                if (position >= 0 && position < adapter.getItemCount()) {
                    scheduleAutoSlide(position);
                    int itemCount = adapter.getItemCount();
                    // With more than four items, a snap into the last four starts a load; for 20
                    // items, positions 16 to 19 trigger it.
                    if (itemCount > 4 && position >= itemCount - 4) {
                        loadMore();
                    }
                }
            }
        });
        snapHelper.attachToRecyclerView(recyclerView);
        newsLoader = new PortraitVideoLoader(context, pageType);
        // The page id is set on the adapter after load is called, not before.
        loadNews();
        adapter.setPageId(pageId);
        showGuideIfNeeded();
    }

    /**
     * With no loader, nothing happens; loader callbacks switch to the UI thread through Task
     * before touching views or the list.
     */
    private void loadNews() {
        if (null != newsLoader) {
            newsLoader.load(new PortraitVideoLoader.NewsLoadListener() {
                @Override
                public void onLoaded(final List<ListItem> items, int adSetId) {
                    Task.call(new Callable<Object>() {
                        @Override
                        public Object call() {
                            // New items are appended, so each load adds a page to the list.
                            PortraitVideoFragment.this.items.addAll(items);
                            refreshItems();
                            if (PortraitVideoFragment.this.items.isEmpty()) {
                                errorView.setVisibility(View.VISIBLE);
                                hasData = false;
                            } else {
                                errorView.setVisibility(View.GONE);
                                hasData = true;
                            }
                            return true;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                }

                @Override
                public void onFailed() {
                    Task.call(new Callable<Object>() {
                        @Override
                        public Object call() {
                            // Failure shows the error view and clears hasData only when no items
                            // are listed.
                            if (PortraitVideoFragment.this.items.isEmpty()) {
                                errorView.setVisibility(View.VISIBLE);
                                hasData = false;
                            }
                            return true;
                        }
                    }, Task.UI_THREAD_EXECUTOR);

                }
            });
        }
    }

    /**
     * 延迟800ms后绑定并播放指定位置的视频
     */
    private void scheduleAutoSlide(int position) {
        // Only one pending bind exists: a newer call replaces any message not yet handled.
        handler.removeMessages(1);
        Message msgSlide = handler.obtainMessage(1, position, 0);
        handler.sendMessageDelayed(msgSlide, 800L);
    }

    private void showGuideIfNeeded() {
        // The preference flag is written as soon as the guide is inflated, so it appears at most
        // once per stored preferences.
        boolean shown = DefaultSharedPrefs.getBoolean(context, "v_p_p_g_s", false);
        if (!shown) {
            guideStub.inflate();
            DefaultSharedPrefs.putBoolean(context, "v_p_p_g_s", true);
            View guideUp = rootView.findViewById(R.id.thanos_iv_guide_up);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.thanos_anim_video_gesture_up);
            guideUp.startAnimation(animation);
            guideUp.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The guide layout is hidden three seconds after it appears.
                    rootView.findViewById(R.id.rl_guide).setVisibility(View.GONE);
                }
            }, 3 * 1000L);
        }
    }

    private void loadMore() {
        loadNews();
    }

    private void bindCurrentPlayer(final int position) {
        // currentPosition is updated even when the holder is not a video holder, such as an ad
        // item or a view not yet laid out, and then nothing plays.
        currentPosition = position;
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof PortraitNewsViewHolder) {
            PortraitVideoPlayerView videoView = ((PortraitNewsViewHolder) holder).playerView;
            videoView.setMediaPlayer(mediaPlayer);
            videoView.setUrl(adapter.getVideoUrl(position));
            videoView.startPlay(eventSource);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible starts or resumes playback; becoming invisible pauses only if something
        // is playing.
        if (isVisibleToUser) {
            autoPlayIfVisible();
        } else {
            if (null == mediaPlayer) {
                return;
            }
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    private void autoPlayIfVisible() {
        // On first show with no data yet, waits 800ms for the load before scheduling, so playback
        // starts about 1.6s later; firstLoad is cleared only when that scheduling happens.
        if (firstLoad) {
            if (!hasData) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scheduleAutoSlide(0);
                        firstLoad = false;
                    }
                }, 800);
            } else {
                scheduleAutoSlide(0);
                firstLoad = false;
            }
        } else {
            // After the first show, only a paused video at currentPosition is restarted; no new
            // bind happens.
            resumeCurrentPlayer();
        }
    }

    private void resumeCurrentPlayer() {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(currentPosition);
        if (holder instanceof PortraitNewsViewHolder) {
            PortraitVideoPlayerView videoView = ((PortraitNewsViewHolder) holder).playerView;
            // Starts the player only when the item's video reports it is paused.
            if (videoView.getVideoView().isPaused()) {
                if (null != mediaPlayer) {
                    mediaPlayer.start();
                }
            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void onVisibilityGained() {
        super.onVisibilityGained();
        // Gaining visibility follows the same path as setUserVisibleHint(true).
        autoPlayIfVisible();
    }

    @Override
    protected void onVisibilityLost() {
        super.onVisibilityLost();
        if (null == mediaPlayer) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping every pending message and callback keeps binds and auto-slides from running
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        items.clear();
        adapter.setItems(new ArrayList<ListItem>());
        if (null != mediaPlayer) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            // Nulling the player lets the null checks in the visibility and play callbacks skip it
            // after release.
            mediaPlayer = null;
        }
    }

    private void refreshItems() {
        // Passes the current list to the adapter without a notify call.
        adapter.setItems(items);
    }
}
