/*
 * Drives one channel's news list: it builds the item adapter with NewsListItemFactory and fills it
 * from CacheStore. It sets up a linear or two-column staggered layout, fetches pages through
 * NewsApi.fetchList and applies the results on the UI thread. The loadMode field is shared state
 * across all paths: pull-down, retry, reminder click, scroll-to-end and broadcasts set it,
 * requestData sends it, the response handler branches on it, and the final stage resets it to 0.
 * ExposureHelper filters incoming rows and places native ads into AdListItem slots as the user
 * scrolls down. Responses only reach the adapter while the view is attached, and scroll-driven
 * loading and prefetch only begin after bindRecyclerView. Clicks, likes, shares and dislikes are
 * reported or posted, and package-local broadcasts received while attached update rows, trigger
 * loads or scroll to an item.
 */
package clean;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import bolts.Task;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.belrera.ThanosContentListView;
import org.belrera.portraitv.VideoPortraitPlayActivity;
import org.belrera.ui.R;
import org.belrera.view.BaseExceptionView;
import org.belrera.view.NewsFeedBackDislikeView;

/** @noinspection ALL*/
public class NewsListPresenter implements View.OnAttachStateChangeListener, ItemActionListener,
        PrefetchBinder, RefreshListener, NewsListCallback, BaseExceptionView.ExceptionRetryListener, NewsFeedBackDislikeView.DislikeListener {
    /**
     * Fixed at construction from the card type. It picks the layout manager in bindRecyclerView
     * and turns the AdPlaceholderItem logic in addItems on or off.
     */
    private final boolean useLinearLayout;
    private Context context;
    private ActionReceiver receiver;
    private Channels.ChannelConfig channelConfig;
    private ItemAdapter<ListItem> items;
    private ThanosContentListView contentListView;
    /**
     * Stays false until a response arrives that is not from cache or comes through onResult. While
     * it is false, the first non-cached response clears the adapter before its items are applied.
     */
    private boolean hasMoreData;
    /**
     * Mode of the current request. Value 1 is set by refreshData and by attaching with an empty
     * list; 2 by a reminder click, pull-down from idle or retry; 3 by load-more; 0 after a final
     * response. A request in flight with mode 3 blocks further load-more calls, and mode 1 blocks
     * refreshData.
     */
    private int loadMode = 0;
    private boolean attached;
    private int listType;
    /**
     * Copied from reportContext each time requestData runs and sent with like, share and dislike
     * requests.
     */
    private int requestId;
    /**
     * Snapshot of the list view's page index, taken per request and used both in the request and
     * for the portrait player start page.
     */
    private int pageNum;
    /**
     * Size of the last batch inserted at the head, placeholder included; it is handed to
     * ExposureHelper.fillVisible.
     */
    private int newItemCount;
    /**
     * Created lazily on the first refresh-mode response and passed to ItemMerger.mergeCached on
     * each refresh after that.
     */
    private ArrayList<Item> cachedItems;
    private ExposureHelper exposureHelper;
    private int cardType;
    private RecyclerView recyclerView;
    /**
     * Last non-zero vertical scroll direction. Ad prefetch on idle runs only when this is
     * SCROLL_DOWN.
     */
    private ScrollState scrollState = ScrollState.SCROLL_IDEL;
    /**
     * True from construction only for list type 0. It is switched off when the linear layout
     * manager detaches, and it gates showLoadingHint.
     */
    private boolean shown;
    private HashSet<NewsListCallback.VisibilityListener> listeners = new HashSet<>();
    private StatsParams reportContext;
    /**
     * Single AdPlaceholderItem shared across head merges in linear layouts, created on the first
     * merge into a non-empty list.
     */
    private AdPlaceholderItem placeholder;

    public NewsListPresenter(Context context, Channels.ChannelConfig channelConfig,
                             ThanosContentListView recyclerView,
                             int type, StatsParams reportContext) {
        this.context = context;
        this.channelConfig = channelConfig;
        this.contentListView = recyclerView;
        this.listType = type;
        this.reportContext = reportContext;
        // reportContext must already be set here because the factory built inside setupItemAdapter
        // captures it, and the adapter must exist before CacheStore.restore fills it.
        setupItemAdapter();
        CacheStore.restore(getCacheKey(), items, null);
        recyclerView.addOnAttachStateChangeListener(this);
        this.shown = type == 0;
        this.cardType = channelConfig.cardType;
        this.useLinearLayout = !NewsApi.isWaterfallLayout(cardType);
        // Built after the cache restore, so restored rows do not pass through ExposureHelper.
        this.exposureHelper = new ExposureHelper(context, this.cardType,
                getChannelId(), channelConfig.listName);
    }

    /**
     * The broadcast is limited to this app's package. Attached presenters receive it and replace
     * the equal row with the item carried in the extra.
     */
    public static void broadcastItemUpdated(Context context, ListItem item) {
        Intent intent = new Intent("ACTION_ITEM_DATA_UPDATED").putExtra(ListItem.class.getName(), item);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Fills an ad slot without scrolling; used by scroll-time prefetch.
     */
    private boolean fillItemAt(int index, NewsNativeAd nad) {
        return fillItemSlot(index,nad,false);
    }

    /**
     * Returns true when the position is outside the list or the ad was placed. It returns false
     * when the row is not an AdListItem, no ad is available or the slot already holds an ad. For
     * example, with 10 rows, position 10 returns true and changes nothing.
     */
    private boolean fillItemSlot(final int position,NewsNativeAd nad,boolean markAsFilled) {
        if (position >= this.items.getItems().size() || position < 0) {
            return true;
        }
        ListItem listItem = this.items.getItems().get(position);
        if (listItem == null || !(listItem instanceof AdListItem)) {
            return false;
        }
        if (nad == null) {
            // With no ad supplied, the next one is polled from ExposureHelper, which can also come
            // back empty.
            nad = this.exposureHelper.pollAd();
        }
        if (nad == null) {
            return false;
        }
        AdListItem adItem = (AdListItem) listItem;
        // An ad already in a slot is never replaced. Only an empty AdListItem slot is filled.
        if (((NativeAdHolder) adItem.data).ad != null) {
            return false;
        }
        ((NativeAdHolder) adItem.data).ad = nad;
        // Setting the same item again lets the adapter rebind the row with its new ad.
        this.items.setItem(position, adItem);
        if (markAsFilled) {
            // Only fills started from a request or the first page pass markAsFilled, so a newly
            // placed ad is brought into view at the top.
            scrollToTop();
        }
        return true;
    }

    private void scrollToTop() {
        // Does nothing until bindRecyclerView has stored a RecyclerView.
        if (this.recyclerView != null) {
            this.recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Receivers merge only the liked flag and like count from the carried item into the matching
     * PicItem row.
     */
    public static void broadcastPicUpdated(Context context, ListItem item, int index) {
        Intent intent = new Intent("ACTION_PIC_DATA_UPDATED")
                .putExtra("PIC_POS", index)
                .putExtra(ListItem.class.getName(), item);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Every attached presenter receives this, but only the one whose channel id matches starts a
     * load-more.
     */
    public static void broadcastLoadMore(Context context, int channelId) {
        Intent intent = new Intent("ACTION_LOAD_MORE")
                .putExtra("EXTRA_CHANNEL_ID", channelId);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * The value sent is an item id, not a position; receivers look up the row by data id.
     */
    public static void broadcastPortraitPosition(Context context, long id) {
        Intent intent = new Intent("ACTION_PORTRAIT_LIST_POS")
                .putExtra("EXTRA_POS", id);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private String getCacheKey() {
        // One cache entry per channel, for example channel 7 uses the key CL_7.
        return "CL_" + channelConfig.channelId;
    }

    private void setupItemAdapter() {
        // The adapter needs the listener and factory set before handlers are registered, because
        // the factory is what turns each registered class into a handler.
        items = new ItemAdapter<>(context);
        items.setListener(this);
        items.setHandlerFactory(new NewsListItemFactory(context, items, this, reportContext));
        items.registerHandler(CardHandler.class);
        items.registerHandler(ReadHandler.class);
        items.registerHandler(ReminderHandler.class);
        items.registerHandler(LikeHandler.class);
        items.registerHandler(VideoHandler.class);
        items.registerHandler(DislikeHandler.class);
        items.registerHandler(ChannelHandler.class);
        items.registerHandler(ExposureHandler.class);
        items.registerHandler(TopBarHandler.class);
        items.registerHandler(LoadingHandler.class);
        items.registerHandler(EmptyHandler.class);
    }

    @Override
    public void onItemClick(int pos) {
        if (pos < 0) {
            return;
        }
        ListItem item = items.getItem(pos);
        int type = item.getType();
        // The source label depends on the global NewsEntry.fromNewsCenter flag at click time.
        String from = NewsEntry.fromNewsCenter ? "news_center" : "home_page";
        if (type == 120) {
            loadMode = 2;
            requestData();
            NewsStatistics.reportRefresh("refresh_reminder", reportContext);
            return;
        }
        ClickReporter.reportClick(context, item, channelConfig.channelId, pos, "news_center_list", reportContext);
        ClickReporter.reportNewsClick(item.data, pos, getChannelId(), from);
    }

    @Override
    public void onLikeClick(ListItem item) {
        Item feedItem = item.data;
        boolean like = false;
        if (item instanceof PicItem) {
            PicItem picItem = (PicItem) item;
            like = !picItem.liked;
        }
        NewsApi.postAction(context, new NewsApi.ActionRequest(feedItem,
                        NewsApi.ActionRequest.Action.LIKE, like, requestId),
                new NewsApi.ApiCallback<ActionResponse>() {
                    @Override
                    public void onResult(ActionResponse response) {
                        if (response != null) {
                            int resultCode = response.resultCode;
                        }
                    }

                    @Override
                    public void onIntermediate(ActionResponse response) {
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
    }

    @Override
    public void onItemAction(int pos) {
        ListItem item = items.getItem(pos);
        contentListView.onItemAction(pos, item.data);
        Item feedItem = item.data;
        int type = item.data.type;
        if (NewsApi.isVideoType(type)) {
            VideoOpener.open((NewsFeed) feedItem, reportContext);
        } else if (type == 1) {
            NewsStatistics.reportNewsDislike((NewsData) item.data, reportContext);
        } else if (type == 88) {
            PicStatistics.reportDislike((NewsFeed) item.data, reportContext);
        } else if (NewsApi.isPictureType(type)) {
            PictureOpener.open((NewsFeed) feedItem, reportContext);
        }
    }

    @Override
    public void onShareClick(ListItem item) {
        int type = item.data.type;
        String[] texts = ShareDialog.getTexts(context, type);
        if (context instanceof Activity) {
            String source = null;
            String title = null;
            if (item instanceof PicItem) {
                PicItem picItem = (PicItem) item;
                source = ((NewsFeed) picItem.data).source;
                title = ((NewsFeed) picItem.data).title;
                VideoOpener.reportShare((NewsFeed) item.data, "home_video_list", reportContext);
            } else if (item instanceof NewsItem) {
                NewsItem newsItem = (NewsItem) item;
                source = ((NewsData) newsItem.data).source;
                title = ((NewsData) newsItem.data).title;
                NewsStatistics.reportDetailPageEntry((NewsData) item.data, reportContext);
            }
            // Rows that are neither PicItem nor NewsItem leave the title null, so it is replaced
            // with an empty string.
            if (title == null) {
                title = "";
            }
            AppContext.prepare();
            String nickname = UserInfo.getInstance().getNickname();
            // An empty or null nickname adds nothing to the message; any other nickname is wrapped
            // in brackets.
            if (!TextUtils.isEmpty(nickname)) {
                nickname = "[ " + nickname + " ]";
            } else {
                nickname = "";
            }
            String shareMsg = texts[0] + title + "[ " + source + " ]" + texts[1] + nickname;
            AppContext.prepare();
            new ShareDialog.ShareDialogBuilder(context)
                    .setType("text/plain")
                    .setText(shareMsg)
                    .setTitle(title)
                    .build().show();
            Item feedItem = item.data;
            // The share action is posted after the dialog is shown and only when the row has data.
            if (feedItem != null) {
                sendShare(feedItem);
            }
        }
    }

    private void sendShare(Item feedItem) {
        // Posts a SHARE action with the flag false and the requestId of the latest request.
        NewsApi.postAction(context, new NewsApi.ActionRequest(feedItem,
                        NewsApi.ActionRequest.Action.SHARE, false, requestId),
                new NewsApi.ApiCallback<ActionResponse>() {
                    @Override
                    public void onResult(ActionResponse response) {
                        if (response != null) {
                            int resultCode = response.resultCode;
                        }
                    }

                    @Override
                    public void onIntermediate(ActionResponse response) {
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
    }

    @Override
    public String getListName() {
        return "news_list";
    }

    @Override
    public int getChannelId() {
        return channelConfig.channelId;
    }

    @Override
    public int getCardType() {
        return channelConfig.cardType;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public boolean isShown() {
        return shown;
    }

    @Override
    public void addVisibilityListener(NewsListCallback.VisibilityListener l) {
        listeners.add(l);
    }

    @Override
    public void removeVisibilityListener(NewsListCallback.VisibilityListener l) {
        listeners.remove(l);
    }

    @Override
    public void onRefresh(RefreshContainer refreshLayout) {
        if (loadMode == 0) {
            loadMode = 2;
        }
        requestData();
        NewsStatistics.reportRefresh("pull_down", reportContext);
    }

    @Override
    public void onLoadMore(RefreshContainer refreshLayout) {
        loadMoreData();
    }

    private void registerFilter() {
        // Replaces the slot filler on each request with one that scrolls to the top after a fill,
        // then asks ExposureHelper to preload ads.
        this.exposureHelper.setSlotFiller(new ExposureHelper.SlotFiller() {
            @Override
            public boolean fill(int index, NewsNativeAd nad) {
                return NewsListPresenter.this.fillItemSlot(index, nad, true);
            }
        });
        this.exposureHelper.preload();
    }

    /**
     * Takes the page index and requestId first so the request, the response handling and later
     * action posts use the same values. The list view is told the mode before fetching.
     */
    private void requestData() {
        registerFilter();
        this.pageNum = this.contentListView.pageIndex;
        this.requestId = this.reportContext.requestId;
        this.contentListView.setLoadMode(this.loadMode);
        NewsApi.ListRequest request = buildListRequest();
        NewsApi.fetchList(this.context, request, new NewsApi.ApiCallback<ListResponse>() {
            @Override
            public void onResult(ListResponse response) {
                // onResult is treated as the final stage; onIntermediate delivers an earlier
                // result that only updates rows.
                handleResponse(response, true);
            }

            @Override
            public void onIntermediate(ListResponse response) {
                handleResponse(response, false);
            }

            private void handleResponse(ListResponse response, boolean fromNetwork) {
                boolean scrollable;
                if (response != null) {
                    // Example: after a cache restore, the first network response has hasMoreData
                    // false and fromCache false, so scrollable is true and the adapter is cleared
                    // before the new rows go in.
                    if (!hasMoreData && !response.fromCache) {
                        scrollable = true;
                    } else {
                        scrollable = false;
                    }

                    // A cached response through onIntermediate leaves hasMoreData false, so the
                    // following fresh response can still clear the list.
                    if (!response.fromCache || fromNetwork) {
                        hasMoreData = true;
                    }

                    ArrayList<ListItem> targetItems = new ArrayList<ListItem>();
                    // Refresh modes merge the response head items with the current rows and
                    // cachedItems, then append the new items. Load-more and idle modes take only
                    // the new items.
                    if (loadMode == 2 || loadMode == 1) {
                        if (cachedItems == null) {
                            cachedItems = new ArrayList<>();
                        }
                        ItemMerger.mergeCached(NewsListPresenter.this.items,
                                targetItems, response.headItems, cachedItems);
                        if (!response.newItems.isEmpty()) {
                            ItemMerger.appendItems(response.newItems, targetItems);
                        }
                    } else if (!response.newItems.isEmpty()) {
                        ItemMerger.appendItems(response.newItems, targetItems);
                    }
                    // Arranges the merged rows for the channel's card type before they reach the
                    // adapter.
                    final ArrayList<ListItem> cacheItems = ItemMerger.layoutItems(
                            targetItems, NewsListPresenter.this.cardType);
                    applyItems(cacheItems, fromNetwork, scrollable);
                } else {
                    // A null response still goes through applyItems so that a final stage reports
                    // completion with a batch size of 0.
                    applyItems(null, fromNetwork, false);
                }
            }

            @Override
            public void onError(Exception e) {
                // Errors are reported as a final stage with no items, which ends the load and
                // resets loadMode.
                applyItems(null, true, false);
            }

            private void applyItems(final ArrayList<ListItem> items,
                                    final boolean finalStage,
                                    final boolean clearCache) {
                // Responses that arrive while the view is detached are dropped completely,
                // including the final-stage reset of loadMode.
                if (!NewsListPresenter.this.attached) {
                    return;
                }
                // bolts runs the update on the UI thread, because it touches the adapter and
                // views.
                Task.call(new Callable<Object>() {
                    @Override
                    public Object call() {
                        // Null or empty batches change no rows; they only affect the loading state
                        // below.
                        if (items != null && items.size() > 0) {
                            if (clearCache) {
                                NewsListPresenter.this.items.clear();
                            }
                            // Refreshes insert at the head, and every other mode adds the page
                            // after the rows shown.
                            if (loadMode == 2 || loadMode == 1) {
                                NewsListPresenter.this.addItems(items, clearCache);
                            } else {
                                NewsListPresenter.this.replaceItems(items);
                            }
                        }
                        if (finalStage) {
                            // Reports the mode, the total row count and this batch size, with 0
                            // when there was no batch, then resets the mode to 0 so the next
                            // load-more or refresh can start.
                            NewsListPresenter.this.contentListView.onLoadFinished(loadMode,
                                    NewsListPresenter.this.items.getItemCount(), items != null ? items.size() : 0);
                            NewsListPresenter.this.loadMode = 0;
                        } else {
                            // An intermediate result shows content only when the adapter already
                            // has rows.
                            if (NewsListPresenter.this.items.getItemCount() > 0) {
                                NewsListPresenter.this.contentListView.showContent();
                            }
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        });
    }

    private void replaceItems(ArrayList<ListItem> cacheItems) {
        // ExposureHelper filters the rows before they replace all adapter contents. Channel 2122
        // then opens the portrait player with the new rows, and the cache entry is updated.
        List<ListItem> filterItems = this.exposureHelper.prepareItems(cacheItems);
        this.items.setItems(filterItems);
        if (isSpecialChannel()) {
            openPortraitPlayer(filterItems);
        }
        CacheStore.update(getCacheKey(), items, null);
    }

    private void addItems(ArrayList<ListItem> cacheItems, boolean firstScreen) {
        // For an empty adapter the first page goes through ExposureHelper.prepareFirstPage, and
        // its pending ad is placed with scroll-to-top.
        if (items.getItemCount() == 0) {
            List<ListItem> filterItems = this.exposureHelper.prepareFirstPage(cacheItems);
            this.items.getItems().addAll(filterItems);
            fillItemSlot(this.exposureHelper.getPendingPosition(), this.exposureHelper.getPendingAd(), true);
        } else {
            // In a linear layout one AdPlaceholderItem placeholder is kept. It is built from the first new
            // item on the first merge. On later merges it is taken out of its old place and
            // appended after the new batch, so it always sits between the newest batch and older
            // rows. cacheItems is non-empty here because applyItems only calls this with size > 0.
            if (useLinearLayout) {
                if (this.placeholder == null) {
                    this.placeholder = new AdPlaceholderItem(cacheItems.get(0).data);
                } else {
                    this.items.removeItem(this.placeholder);
                }
            }
            // The placeholder is appended only when rows remain and this is not a first screen; it
            // goes after the new batch, so it is inserted along with it at the head.
            if (useLinearLayout && items.getItemCount() > 0 && !firstScreen) {
                cacheItems.add(this.placeholder);
            }
            items.insertItems(0, cacheItems);
            // Example: with 12 rows present and 5 new rows, the placeholder makes 6 rows inserted
            // at position 0, and newItemCount becomes 6.
            this.newItemCount = cacheItems.size();
        }
        this.contentListView.onItemsInserted();
        // Runs after both branches, so the list view hears about the insert and the channel cache
        // stores the merged list.
        CacheStore.save(getCacheKey(), items, null);
    }

    private NewsApi.ListRequest buildListRequest() {
        // newAll holds only for list type 0, and maintain only for a mode 1 refresh on such a
        // list.
        boolean newAll = listType == 0;
        boolean maintain = loadMode == 1 && newAll;
        NewsApi.ListRequest request = new NewsApi.ListRequest(pageNum,
                channelConfig.channelId, maintain, newAll, false, requestId);
        // The config value falls back to 20 when TradeConfig has no value for the key.
        request.configValue = TradeConfig.getLong("9PYzy6a", 20L);
        return request;
    }

    private void openPortraitPlayer(List<ListItem> items) {
        // Only PicItem rows are passed to the player, which starts at page pageNum + 1; for
        // example, page index 0 starts it at 1.
        ArrayList<ListItem> videos = new ArrayList<>();
        for (ListItem item : items) {
            if (item instanceof PicItem) {
                videos.add((PicItem) item);
            }
        }
        VideoPortraitPlayActivity.start(context, videos, pageNum + 1);
    }

    private boolean isSpecialChannel() {
        // Returns false instead of failing when there is no channel config.
        return channelConfig != null && channelConfig.channelId == 2122;
    }

    public void bindRecyclerView(RecyclerView recyclerView) {
        // Must run before scroll-driven loading, ad prefetch and scrollToTop can work. The card
        // type configuration is initialised before any layout is chosen.
        this.recyclerView = recyclerView;
        CardTypeConfig.get(getCardType()).init();

        if (NewsApi.isWaterfallLayout(cardType)) {
            // Waterfall cards use two vertical spans with gap handling off, so item positions are
            // reported per span.
            final StaggeredGridLayoutManager layoutManager =
                    new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addOnScrollListener(new PrefetchScrollListener(layoutManager));
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // One slot per span, reused across callbacks to hold the last completely visible
                // position of each column.
                int[] lastVisible = new int[2];

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // When scrolling stops, prefetch uses both columns' last fully visible
                    // positions.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        layoutManager.findLastCompletelyVisibleItemPositions(lastVisible);
                        prefetchRange(lastVisible[0], lastVisible[1]);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Only downward scrolling marks the list as scrolled, preloads ads and checks
                    // whether to load more.
                    if (dy < 0) {
                        scrollState = ScrollState.SCROLL_UP;
                    } else if (dy > 0) {
                        scrollState = ScrollState.SCROLL_DOWN;
                        exposureHelper.markScrolled();
                        exposureHelper.preload();
                        layoutManager.findLastCompletelyVisibleItemPositions(lastVisible);
                        int firstPos = lastVisible[0];
                        int secondPos = lastVisible[1];
                        int itemCount = items.getItemCount();
                        int threshold = 6;
                        // A span with no fully visible item reports -1, which skips the check.
                        // Example: 20 rows with columns ending at 14 and 15 gives 20 - 14 = 6,
                        // which is within 6, so a load-more starts; loadMoreData ignores it while
                        // mode 3 is pending.
                        if (itemCount > 0 && firstPos >= 0 && secondPos >= 0) {
                            if (itemCount - firstPos <= threshold
                                    || itemCount - secondPos <= + threshold) {
                                loadMoreData();
                            }
                        }
                    }
                }
            });
        } else {
            // Detaching the layout manager marks the list hidden, which notifies visibility
            // listeners and stops loading hints.
            final LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
                @Override
                public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
                    super.onDetachedFromWindow(view, recycler);
                    NewsListPresenter.this.setShown(false);
                }
            };
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addOnScrollListener(new ScrollLoadListener(new LayoutManagerAdapter(layoutManager)));
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Prefetch on idle uses the single last fully visible position.
                        int lastPos = layoutManager.findLastCompletelyVisibleItemPosition();
                        prefetchAt(lastPos);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (dy < 0) {
                        scrollState = ScrollState.SCROLL_UP;
                    } else if (dy > 0) {
                        scrollState = ScrollState.SCROLL_DOWN;
                        exposureHelper.markScrolled();
                        exposureHelper.preload();
                        int lastPos = layoutManager.findLastCompletelyVisibleItemPosition();
                        int threshold = 2;
                        // Example: 20 rows with position 18 fully visible gives 2, which triggers
                        // a load. A last position of -1 gives 21, so nothing happens.
                        if (items.getItemCount() - lastPos <= threshold && loadMode != 3) {
                            loadMoreData();
                        }
                    }
                }
            });
        }
        // The adapter is attached only after the layout manager and scroll listeners are in place.
        items.attach(recyclerView);
    }

    private void prefetchAt(int pos) {
        // Ads are placed only after a downward scroll. ExposureHelper gets the visible position,
        // the last head batch size and the row count, and it fills through fillItemAt, which does
        // not scroll.
        if (scrollState == ScrollState.SCROLL_DOWN) {
            exposureHelper.fillVisible(pos, newItemCount, items.getItems().size(),
                    new ExposureHelper.SlotFiller() {
                        @Override
                        public boolean fill(int index, NewsNativeAd nad) {
                            return NewsListPresenter.this.fillItemAt(index, nad);
                        }
                    });
        }
    }

    private void prefetchRange(int first, int second) {
        if (scrollState == ScrollState.SCROLL_DOWN) {
            // Uses the further of the two columns; for example, spans ending at 9 and 11 give 11.
            int pos = Math.max(first, second);
            exposureHelper.fillVisible(pos, newItemCount, items.getItems().size(),
                    new ExposureHelper.SlotFiller() {
                        @Override
                        public boolean fill(int index, NewsNativeAd nad) {
                            return NewsListPresenter.this.fillItemAt(index, nad);
                        }
                    });
        }
    }

    @Override
    public void onRetry() {
        loadMode = 2;
        requestData();
    }

    private void loadMoreData() {
        // Repeated triggers during a pending load-more are ignored. A refresh in flight (mode 1 or
        // 2) is switched to mode 3 and a new request is sent.
        if (loadMode != 3) {
            loadMode = 3;
            requestData();
            NewsStatistics.reportRefresh("pull_up", reportContext);
        }
    }

    private void refreshData() {
        // A pending mode 1 refresh is not requested twice; any other mode is switched to 1.
        if (loadMode != 1) {
            loadMode = 1;
            requestData();
            NewsStatistics.reportRefresh("pull_down", reportContext);
        }
    }

    @Override
    public void onDislike(int pos, NewsApi.DislikeRequest.Reason reason) {
        // The row is read before removeAt, because after removal the same position points to the
        // next row.
        ListItem item = this.items.getItem(pos);
        sendDislike(item.data, reason);
        this.items.removeAt(pos);
        Toast.makeText(this.context, this.context.getString(R.string.news_dislike_toast), Toast.LENGTH_SHORT).show();
    }

    private void sendDislike(Item item, NewsApi.DislikeRequest.Reason reason) {
        NewsApi.postDislike(this.context, new NewsApi.DislikeRequest(item, reason, false, this.requestId),
                new NewsApi.ApiCallback<ActionResponse>() {

                    @Override
                    public void onResult(ActionResponse response) {
                        if (response != null) {
                            int resultCode = response.resultCode;
                        }
                    }

                    @Override
                    public void onIntermediate(ActionResponse response) {
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
    }

    private void updateItem(ListItem item) {
        // Rows are found by ListItem equality; an item not in the list is ignored.
        int index = this.items.indexOf(item);
        if (index >= 0) {
            this.items.setItem(index, item);
        }
    }

    private void mergeLikeState(ListItem item) {
        // Only the liked flag and like count are copied into the existing PicItem, so the rest of
        // the local row stays as it is, and the row is rebound. Non-PicItem rows are left alone.
        int index = this.items.indexOf(item);
        if (index >= 0) {
            ListItem localListItem = this.items.getItem(index);
            if (localListItem instanceof PicItem) {
                PicItem newItem = (PicItem) item;
                PicItem localItem = (PicItem) localListItem;
                localItem.liked = newItem.liked;
                ((NewsFeed) localItem.data).likeCount = ((NewsFeed) newItem.data).likeCount;
                this.items.setItem(index, localListItem);
            }
        }
    }

    private void onChannelUpdate(int channelId) {
        // Broadcasts for other channels are ignored, and a missing extra arrives as -1.
        if (this.channelConfig.channelId != channelId) {
            return;
        }
        loadMoreData();
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        // Setting attached lets responses reach the adapter. An empty list sets mode 1 and shows
        // the loading view.
        this.attached = true;
        if (this.items.getItemCount() == 0) {
            this.loadMode = 1;
            this.contentListView.showLoading();
        }
        IntentFilter intentFilter = new IntentFilter("ACTION_ITEM_DATA_UPDATED");
        intentFilter.addAction("ACTION_LOAD_MORE");
        intentFilter.addAction("a_f_r_l");
        intentFilter.addAction("ACTION_PORTRAIT_LIST_POS");
        intentFilter.addAction("ACTION_PIC_DATA_UPDATED");
        this.receiver = new ActionReceiver(this);
        // A new receiver is registered on each attach. The not-exported flag limits delivery to
        // broadcasts from this app.
        this.context.registerReceiver(this.receiver, intentFilter,
                Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        // Cleared before unregistering, so later responses are dropped.
        this.attached = false;
        if (this.receiver != null) {
            this.context.unregisterReceiver(this.receiver);
        }
    }

    public void setShown(boolean shown) {
        // Listeners are notified only on an actual change. They are kept in a HashSet, so each one
        // is called once and in no fixed order.
        if (this.shown != shown) {
            this.shown = shown;
            for (NewsListCallback.VisibilityListener l : this.listeners) {
                l.onVisibilityChanged(shown);
            }
        }
    }

    private void showLoadingHint(boolean show) {
        // Loading hints are ignored while the list is not shown.
        if (shown) {
            if (show) {
                this.contentListView.showLoading();
            } else {
                this.contentListView.hideLoading();
            }
        }
    }

    public boolean usesLinearLayout() {
        return useLinearLayout;
    }

    private void scrollToItemById(long eventId) {
        // A found row is scrolled to only on channels 2122 and 1125.
        int position = findPositionById(eventId);
        if (position >= 0) {
            if (this.channelConfig.channelId == 2122
                    || this.channelConfig.channelId == 1125) {
                contentListView.scrollToItem(position);
            }
        }
    }

    public int findPositionById(long eventId) {
        // Scans linearly by data id and returns the first match. It returns -1 when nothing
        // matches or there is no adapter.
        if (this.items != null) {
            List<ListItem> listItems = this.items.getItems();
            for (int i = 0; i < this.items.getItemCount(); i++) {
                ListItem listItem = listItems.get(i);
                if (listItem.data.id == eventId) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void loadIfEmpty() {
        // Goes through refreshData, so it sends nothing while a mode 1 refresh is already pending.
        if (this.items != null && this.items.getItemCount() == 0) {
            refreshData();
        }
    }

    /**
     * SCROLL_IDEL is only the starting value; scroll callbacks set only SCROLL_UP and SCROLL_DOWN.
     */
    public enum ScrollState {
        SCROLL_DOWN, SCROLL_UP, SCROLL_IDEL
    }

    /**
     * Routes each action to a private method of the presenter it holds. The owner is kept by a
     * strong reference for as long as the receiver stays registered.
     */
    static class ActionReceiver extends BroadcastReceiver {
        private NewsListPresenter owner;

        public ActionReceiver(NewsListPresenter owner) {
            this.owner = owner;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_ITEM_DATA_UPDATED".equals(action)) {
                ListItem item = (ListItem) intent.getSerializableExtra(ListItem.class.getName());
                this.owner.updateItem(item);
            } else if ("ACTION_LOAD_MORE".equals(action)) {
                int id = intent.getIntExtra("EXTRA_CHANNEL_ID", -1);
                this.owner.onChannelUpdate(id);
            } else if ("a_f_r_l".equals(action)) {
                // The extra defaults to false, so a broadcast without it hides the loading hint.
                boolean show = intent.getBooleanExtra("e_i_a_r", false);
                this.owner.showLoadingHint(show);
            } else if ("ACTION_PORTRAIT_LIST_POS".equals(action)) {
                // A missing extra gives -1, which scrolls only if some row has that id.
                long itemId = intent.getLongExtra("EXTRA_POS", -1L);
                this.owner.scrollToItemById(itemId);
            } else if ("ACTION_PIC_DATA_UPDATED".equals(action)) {
                ListItem item = (ListItem) intent.getSerializableExtra(ListItem.class.getName());
                this.owner.mergeLikeState(item);
            }
        }
    }
}
