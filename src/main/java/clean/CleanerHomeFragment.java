/*
 * Drives the cleaner home screen: a list of cards, one per cleanable category, filled in while a
 * storage scan runs, under a header that shows storage use and a looping loading animation. Scan
 * callbacks and background tasks never change the list directly; they post codes to one Handler
 * (201 category result, 202 remove card, 203 insert card, 204 refresh card, 205 end loading, 214
 * scroll to top). handleScanResult and addCleanerItem then decide, from the card types already
 * present, whether to add, refresh or drop a card, and cards stay sorted by ascending type. The
 * loading header closes only once the scan has finished and at least two progress or top-insert
 * events were counted. That check runs on each loop of the animation and whenever the page shows
 * or refreshes.
 */
package clean;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import bolts.Continuation;
import bolts.Task;

import com.airbnb.lottie.LottieAnimationView;
import com.miletix.filesgo.App;
import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.cleaner.downloadclean.DownLoadCleanerActivity;
import com.miletix.filesgo.ui.cleaner.image.ImageCleanerActivity;
import com.miletix.filesgo.ui.main.MainActivity;
import com.miletix.filesgo.utils.StorageUtil;
import com.notification.scene.SceneConfig;
import com.scanengine.clean.files.ui.listitem.FileListItem;
import com.talleren.lib.cpu.CpuThermalHelper;
import com.talleren.lib.permission.Permissions;
import com.talleren.lib.permission.ui.PermissionGuideManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

public class CleanerHomeFragment extends BaseFragment {
    /**
     * Each method body below starts with PatchProxy.proxy using this redirect and a fixed method
     * number; when the returned result reports isSupported, the method returns that result (or
     * just returns) and its own code is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String[] WRITE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Set when the matching card is built in addCleanerItem and reset to null at the start of each
     * scan, so between scans they refer to the card currently created for that category, if any.
     */
    public static WhatsAppCleanItem whatsAppCleaner = null;
    public static ApkFilesItem facebookCleaner = null;
    private DrawerLayout drawerLayout;

    private final int fragmentType = 2;
    private final String settingPermissionKey = "settingpermission";
    private LottieAnimationView loadingAnimation;
    private View allLoadingView;
    private ValueAnimator dotsAnimator;

    /**
     * Text frames for the trailing dots on the loading label; the dots animator yields 0 to 4 and
     * the value is taken modulo 4, so frame 4 shows the empty string just like frame 0.
     */
    private final String[] loadingDots = {"", ".", "..", "..."};
    private TextView loadingText;
    private ProgressBar headerProgress;
    private TextView storageSizeText;
    private TextView usedSizeText;
    private ValueAnimator progressAnimator;
    private TextView usesUnitText;
    private TextView scanningText;
    private ActionTracker.FileGroup lastScanResult;

    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;
    private List<AppInfo> appItems;
    private volatile boolean pending = true;

    /**
     * Cards in display order, kept sorted by ascending getType(). Being copy-on-write, each
     * for-each loop here walks a snapshot, so a card added or removed during the loop does not
     * throw, while indexOf and index-based calls see the live list.
     */
    private CopyOnWriteArrayList<CleanItem> items = new CopyOnWriteArrayList<>();
    private CleanAdapter adapter;

    /**
     * Counts onProgress callbacks plus adapter inserts at position 0; maybeFinishLoading needs at
     * least 2 before it ends the loading header. Volatile so writes from the scan callback and
     * from handler code are visible to each other.
     */
    private volatile int scanEventCount = 0;
    /**
     * Card type of the last tap (or 3 via selectCategory); refreshCategories refreshes that card
     * once on the next page show or refresh and then resets this to -1.
     */
    private int currentCategory = -1;
    private int lastCategory = -1;
    private List<ListItem> scanList = new ArrayList<>();

    private ActionTracker.ScanListener scanListener = null;

    private boolean hasStarted = false;

    private int mode = 1;
    private boolean fifthItemVisible = false;
    private int primaryCount = 0, secondaryCount = 0;
    /**
     * firstLoad lets the first refresh of the card at position 0 trigger one scroll to top;
     * progressShown turns true the first time storage figures are shown.
     */
    private boolean ready = false, progressShown, firstLoad = true;
    private boolean resumedOnce = false;
    /**
     * loadingDone turns true once finishLoading has started the finish animation; chainRunning
     * turns true once a tap has been routed through cleanPipeline.
     */
    private volatile boolean loadingDone;
    private volatile boolean chainRunning;
    private int sortOrder = -1;
    /**
     * True after the first onScanFinished of the current scan; startScan clears it and
     * maybeFinishLoading waits for it.
     */
    private boolean scanFinished = false;
    /**
     * Makes a second startScan during a running scan return early; cleared in onScanFinished.
     */
    private volatile boolean scanInProgress = false;

    /**
     * Time of the last scanning-name update, used by the 50 ms throttle in showScanningName; it
     * starts at construction time, so updates within 50 ms of the fragment being built are
     * dropped.
     */
    private long lastUpdateTime = System.currentTimeMillis();
    private long scanStartTime = 0l;
    /**
     * Generic junk groups gathered by onGroupFound; the junk card (type 1) copies whatever is here
     * at the moment it is created.
     */
    private List<ActionTracker.FileGroup> junkItems = new ArrayList<>();

    /**
     * visible follows onPageShow and onPageHide; the item flags below are recomputed by
     * updateVisibleRange from the adapter positions on screen.
     */
    private boolean visible = true;
    private boolean firstItemVisible = true;
    private boolean secondItemSeen = false;
    private boolean firstItemReported = false;
    private boolean fifthItemReported = false;
    /**
     * Lets only the first onScrolled event update the range; later updates come when scrolling
     * settles to idle.
     */
    private boolean shouldReportScroll = true;

    /**
     * Plain factory: no arguments bundle is attached to the new fragment.
     */
    public static final CleanerHomeFragment newInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 23709, new Class[0],
                CleanerHomeFragment.class);
        if (result.isSupported) {
            return (CleanerHomeFragment) result.result;
        }
        CleanerHomeFragment instance = new CleanerHomeFragment();
        return instance;
    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this,
                changeQuickRedirect, false, 23710, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class},
                View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // EventBus throws when the same subscriber registers twice, so the check lets the view be
        // created again without an error; the subscription delivers the permission event to
        // onstartScanAfterPermission.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // The two fixed cards go into items before initViews builds the adapter over the same
        // list, so they are the first rows on screen.
        addHomeCards();//添加首页的缓存垃圾和杀毒卡片
        initViews(view);//初始化主页面
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 23711,
                new Class[]{View.class, Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Without write storage permission the scan is deferred until onstartScanAfterPermission
        // receives value 1.
        if (PermissionGuideManager.checkPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            startScan();
        }
        // Runs after initViews has bound recyclerView; scroll tracking is attached only if the
        // list is visible at this moment.
        addScrollListener(recyclerView);
    }

    @Override
    public void onPageShow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23712, new Class[0], void.class).isSupported) {
            return;
        }
        super.onPageShow();
        visible = true;
        // Sizes and cards are refreshed first, then maybeFinishLoading checks whether the header
        // can close now rather than on the next animation loop.
        checkSplashAgreement();
        loadStorageSizes();
        refreshCategories();
        maybeFinishLoading();
    }

    @Override
    public void onPageHide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23713, new Class[0], void.class).isSupported) {
            return;
        }
        super.onPageHide();
        // Only the flag changes; a running scan and its animations carry on while the page is
        // hidden.
        visible = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 23714, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 23715, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        // Returns before any view is bound when there is no activity, leaving every view field
        // null.
        if (getActivity() == null) {
            return;
        }
        drawerLayout = view.findViewById(R.id.drawer_layout);
        loadingAnimation = view.findViewById(R.id.loading);
        allLoadingView = view.findViewById(R.id.all_loading);
        loadingText = view.findViewById(R.id.tv_loading);
        headerProgress = view.findViewById(R.id.header_progress);
        storageSizeText = view.findViewById(R.id.storage_size);
        usedSizeText = view.findViewById(R.id.used_size);
        usesUnitText = view.findViewById(R.id.uses_unit);
        // Lowercased with Locale.US so the case mapping does not depend on the device language,
        // for example the dotless i of Turkish.
        usesUnitText.setText(getString(R.string.string_used).toLowerCase(Locale.US));
        scanningText = view.findViewById(R.id.scanning);
        recyclerView = view.findViewById(R.id.rlv);
        layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        // Up to 20 off-screen card views are kept attached before entering the recycle pool, so
        // scrolling back to them does not rebind.
        recyclerView.setItemViewCacheSize(20);
        // The adapter is given the same items list and a factory for the card view holders;
        // handler messages mirror each later change of items into the adapter.
        adapter = new CleanAdapter(getActivity().getApplicationContext(), items, new MainViewHolderFactory());
        recyclerView.setAdapter(adapter);
    }

    private void addHomeCards() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23716, new Class[0], void.class).isSupported) {
            return;
        }
        AppCleanItem cleanItem = new AppCleanItem();
        // Every card gets the shared listener, so a tap on any card reaches the handler chain
        // built in listener.
        cleanItem.listener = listener;
        items.add(cleanItem);

        AntivirusCardItem cardItem = new AntivirusCardItem();
        cardItem.listener = listener;
        items.add(cardItem);

        ScreenAnalytics.logEvent("Antivirus", null, "HomePage");
        // The CPU temperature refresh is started in the background as part of card setup.
        loadCpuInBackground();
    }


    @Override
    public void onPageRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23717, new Class[0], void.class).isSupported) {
            return;
        }
        super.onPageRefresh();
        // Same refresh steps as onPageShow, without changing visible or checking the splash
        // agreement.
        loadStorageSizes();
        refreshCategories();
        maybeFinishLoading();
    }

    private void loadCpuInBackground() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23718, new Class[0], void.class).isSupported) {
            return;
        }
        // Runs refreshCpuInfo on a background thread; the task's result and errors are not
        // observed.
        Task.callInBackground(new Callable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object call() throws Exception {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23673,
                        new Class[0], Object.class);
                if (result.isSupported) {
                    return result.result;
                }
                refreshCpuInfo();
                return null;
            }
        });
    }


    private void checkNotificationAccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23719, new Class[0], void.class).isSupported) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // Nothing to do when the type 4 card is already in the list.
        if (hasCategory(4)) {
            return;
        }
        // Also skipped when notification listener access is both granted and enabled.
        if (PermissionGuideManager.checkPermissions(getActivity(), "enabled_notification_listeners") &&
                NotificationAccess.isEnabled(getActivity())) {
            return;
        }
        // Loads app entries off the main thread into appItems, then on the UI thread adds the type
        // 4 card; hasCategory is checked again there because another path may have added that card
        // while the entries were loading.
        Task.callInBackground(new Callable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object call() throws Exception {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23680,
                        new Class[0], Object.class);
                if (result.isSupported) {
                    return result.result;
                }
                return loadAppItemsInBackground();
            }

            public String loadAppItemsInBackground() throws Exception {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23679,
                        new Class[0], String.class);
                if (result.isSupported) {
                    return (String) result.result;
                }
                appItems = loadAppItems();
                return null;
            }

        }).onSuccess(new Continuation<String, Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object then(Task<String> task) throws Exception {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 23770,
                        new Class[]{Task.class}, Object.class);
                if (result.isSupported) {
                    return result.result;
                }
                // onSuccess runs only if the background step did not throw; a null or empty list
                // adds no card.
                if (appItems != null && appItems.size() > 0 && !hasCategory(4)) {
                    addCleanerItem(4, null);
                }

                return null;
            }

        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Builds an AppInfo copy of every installed entry, marks each selected or not, and returns
     * only the selected ones; without an activity the list is empty.
     */
    private List<AppInfo> loadAppItems() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23720, new Class[0],
                List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<AppInfo> whiteList = new ArrayList<>();
        if (getActivity() == null) {
            return whiteList;
        }
        List<String> storeWhiteList = WhitelistStore.load(getActivity().getApplicationContext());
        List<AppInfo> allApp = new ArrayList<>();
        List<AppInfo> unInstallApp = new ArrayList<>();
        List<AppQuery.AppEntry> info = AppQuery.getAppEntries(getActivity().getApplicationContext());
        Map<String, Integer> usageMap = AppUsageMap.load(getActivity().getApplicationContext());


        for (AppQuery.AppEntry entry : info) {
            String packageName = entry.packageName;
            String label = (String) entry.label;
            AppInfo appInfo = new AppInfo();
            appInfo.packageName = packageName;
            appInfo.label = label;
            allApp.add(appInfo);
        }
        for (AppInfo one : allApp) {
            AppInfo copy = new AppInfo();
            copy.packageName = one.packageName;
            copy.label = one.label;

            // -1 stands for no entry in the usage map for this package.
            int last = -1;
            if (usageMap != null && usageMap.containsKey(copy.packageName)) {
                last = usageMap.get(copy.packageName);
            }

            // A stored choice wins; without one, apps outside the whitelist are selected
            boolean selected = true;
            // Example: a stored value of 0 deselects, any other stored value such as 3 selects,
            // and with nothing stored a package on the whitelist is deselected while any other is
            // selected.
            if (last != -1) {
                if (last == 0) {
                    selected = false;
                }
            } else {
                selected = !storeWhiteList.contains(copy.packageName);
            }
            copy.selected = selected;
            if (selected) {
                whiteList.add(copy);
            } else {
                unInstallApp.add(copy);
            }
        }
        return whiteList;
    }


    /**
     * Lists installed entries with the size of each base APK file; when the package lookup fails
     * the size keeps its default value.
     */
    private List<AppInfo> loadUserApps() {
        List<AppInfo> apps = new ArrayList<>();
        PackageManager pm = getActivity().getPackageManager();
        for (AppQuery.AppEntry entry : AppQuery.getAppEntries(getActivity())) {
            AppInfo appInfo = new AppInfo();
            appInfo.packageName = entry.packageName;
            appInfo.label = String.valueOf(entry.label);
            try {
                // sourceDir is the base APK path; File.length() gives 0 for a file that does not
                // exist.
                String apk = pm.getApplicationInfo(entry.packageName, 0).sourceDir;
                appInfo.size = apk == null ? 0 : new File(apk).length();
            } catch (PackageManager.NameNotFoundException e) {
            }
            apps.add(appInfo);
        }
        return apps;
    }

    private void refreshCpuInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23721, new Class[0], void.class).isSupported) {
            return;
        }
        // Asks the shared thermal helper to refresh its temperature reading; needs an attached
        // activity for the application context.
        CpuThermalHelper helper = CpuThermalHelper.getInstance(getActivity().getApplicationContext());
        helper.requestTemperatureRefresh();
    }

    /**
     * Shared tap handler for every card: records the card type, builds the handler chain on first
     * use, resets it and passes the tapped card through it, then hands the type to
     * onRequestResult, which acts only on 300.
     */
    BaseCleanCard.ItemActionListener listener = new BaseCleanCard.ItemActionListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onItemClick(CleanItem item) {
            if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 23704,
                    new Class[]{CleanItem.class}, void.class).isSupported) {
                return;
            }
            // currentCategory is consumed by refreshCategories when the page shows again;
            // lastCategory keeps the value after that.
            currentCategory = item.getType();
            lastCategory = item.getType();
            // The chain is built once on the first tap and reused; its handlers are registered in
            // the order listed.
            if (cleanPipeline == null) {
                cleanPipeline = new ChainHandler();
                cleanPipeline.addHandler(new VideoCleanerHandler()).addHandler(new AudioCleanHandler())
                        .addHandler(new WhatsAppCleanerHandler()).addHandler(new FacebookCleanerHandler())
                        .addHandler(new DuplicateCleanerHandler()).addHandler(new ImageCleanerHandler())
                        .addHandler(new JunkFilesHandler()).addHandler(new DownloadedCleanerHandler()).addHandler(new
                        DocumentCleanerHandler()).addHandler(new LowImageHandler()).addHandler(new LargeFileHandler())
                        .addHandler(new AntivirusHandler())
                        .addHandler(new NotificationCleanerHandler())
                        .addHandler(new MemoryBoostHandler())
                        .addHandler(new WeChatCleanerHandler()).addHandler(new UninstallClickHandler())
                        .addHandler(new AppLockClickHandler()).addHandler(new ApkFilesClickHandler()).addHandler(new HotNewsHandler());
            }
            chainRunning = true;
            // reset() precedes every handle call, so each tap starts the chain from its initial
            // state.
            cleanPipeline.reset();
            if (getActivity() != null) {
                cleanPipeline.handle(getActivity(), item, currentCategory, cleanPipeline);
            }
            onRequestResult(currentCategory);
        }
    };
    private ChainHandler cleanPipeline;

    /**
     * Decides what a category result does to the card list. It finds the card whose type equals
     * type (or 2 when type is 1); existing cards of type 3, 1 or 4 are refreshed, a scanning card
     * (2) met by a junk result (1) is removed and the junk card added, other existing cards are
     * removed when result has size 0 or less and refreshed otherwise, and with no match a new card
     * is built.
     */
    private void handleScanResult(int type, ActionTracker.FileGroup result) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), result}, this, changeQuickRedirect, false, 23722,
                new Class[]{int.class, ActionTracker.FileGroup.class}, void.class).isSupported) {
            return;
        }
        // All card changes go through handler messages, so nothing happens without it.
        if (this.handler == null) {
            return;
        }
        if (items != null) {
            // The junk card (1) replaces the scanning card (2)
            int pairedType = -1;
            if (type == 1) {
                pairedType = 2;
            }

            CleanItem exist = null;
            // There is no break, so when several cards match, the one latest in list order is
            // used.
            for (CleanItem item : items) {
                if (item.getType() == type || item.getType() == pairedType) {
                    exist = item;
                }
            }

            if (exist != null) {
                Message message = Message.obtain();
                message.obj = exist;
                if (exist.getType() == 3) {
                    if (handler != null) {
                        message.what = 204;
                        handler.sendMessage(message);
                    }
                    return;
                }

                // Example: at scan end postCategoryMessage(1, null) arrives while the type 2
                // scanning card is listed; 202 queues its removal and addCleanerItem inserts the
                // junk card at once, counting positions on the list that still holds the type 2
                // card.
                if (exist.getType() == 2 && type == 1) {
                    if (handler != null) {
                        message.what = 202;
                        handler.sendMessage(message);
                    }

                    addCleanerItem(type, result);
                    return;
                }

                if (exist.getType() == 1) {
                    if (handler != null) {
                        message.what = 204;
                        handler.sendMessage(message);
                    }
                    return;
                }
                if (exist.getType() == 4) {
                    if (handler != null) {
                        message.what = 204;
                        handler.sendMessage(message);
                    }
                    return;
                }

                // Type 5 gets a refresh here and then continues into the size check below, where a
                // null result leads to a second refresh.
                if (exist.getType() == 5) {
                    if (handler != null) {
                        Message refreshMessage = Message.obtain();
                        refreshMessage.obj = exist;
                        refreshMessage.what = 204;
                        handler.sendMessage(refreshMessage);
                    }
                }

                // A null result counts as a refresh, not a removal.
                if (result != null && result.size <= 0) {
                    if (handler != null) {
                        message.what = 202;
                    }
                } else {
                    if (handler != null) {
                        message.what = 204;
                    }
                }

                handler.sendMessage(message);
            } else {
                addCleanerItem(type, result);
            }
        }
    }


    /**
     * Builds the card for a type, inserts it into items at its sorted place and posts 203 so the
     * adapter shows it. A null group is accepted; a group of size 0 or less, an unknown type, a
     * required package that is not installed, or an empty recent-app list add nothing.
     */
    private void addCleanerItem(int type, ActionTracker.FileGroup g) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), g}, this, changeQuickRedirect, false, 23723,
                new Class[]{int.class, ActionTracker.FileGroup.class}, void.class).isSupported) {
            return;
        }
        if (g != null && g.size <= 0) {// G.size 等于0，没啥用不展示
            return;
        }

        CleanItem item = null;
        switch (type) {
            case 20:
                ObsoleteFilesItem obsoleteFilesItem = new ObsoleteFilesItem();
                obsoleteFilesItem.listener = listener;
                obsoleteFilesItem.group = g;
                item = obsoleteFilesItem;
                break;
            case 17:
                VideoCleanItem largeFilesItem = new VideoCleanItem();
                largeFilesItem.listener = listener;
                largeFilesItem.group = g;
                item = largeFilesItem;
                ScreenAnalytics.logEvent("Large Files", null, "HomePage");
                break;
            case 11:
                ObsoleteVideoItem obsoleteVideoItem = new ObsoleteVideoItem();
                obsoleteVideoItem.listener = listener;
                obsoleteVideoItem.group = g;
                item = obsoleteVideoItem;
                ScreenAnalytics.logEvent("Videos Cleaner", null, "HomePage");
                break;
            case 12:
                DocumentCleanItem imageCleanItem = new DocumentCleanItem();
                imageCleanItem.listener = listener;
                imageCleanItem.group = g;
                item = imageCleanItem;
                // The type 12 card also marks its group as the selected one in the tracker.
                ActionTracker.getInstance().selectGroup(g);
                ScreenAnalytics.logEvent("Image Cleaner", null, "HomePage");
                break;
            case 13:
                AudioCleanItem audioCleanItem = new AudioCleanItem();
                audioCleanItem.listener = listener;
                audioCleanItem.group = g;
                item = audioCleanItem;
                ScreenAnalytics.logEvent("Audio Cleaner", null, "HomePage");
                break;
            case 14:
                LargeFilesItem downloadCleanItem = new LargeFilesItem();
                downloadCleanItem.listener = listener;
                downloadCleanItem.group = g;
                item = downloadCleanItem;
                ScreenAnalytics.logEvent("Downloaded Cleaner", null, "HomePage");
                break;
            case 6:
                // Types 6, 8 and 9 are added only when the package named in each check is
                // installed.
                if (getActivity() == null || !PackageChecker.isInstalled(getActivity().getApplicationContext(), "com.tencent.mm")) {
                    return;
                }
                WeChatCleanItem weChatCleanItem = new WeChatCleanItem();
                weChatCleanItem.listener = listener;
                weChatCleanItem.group = g;
                item = weChatCleanItem;
                ScreenAnalytics.logEventWithExtra("weChatClean", null, "weChatCleanFoot", "weChatad");
                break;
            case 8:
                if (getActivity() == null || !PackageChecker.isInstalled(getActivity().getApplicationContext(), "com.whatsapp")) {
                    return;
                }
                // Also kept in the static field, so the current card of this category can be
                // reached from outside the fragment.
                whatsAppCleaner = new WhatsAppCleanItem();
                whatsAppCleaner.listener = listener;
                whatsAppCleaner.group = g;
                item = whatsAppCleaner;
                ScreenAnalytics.logEvent("WhatsApp Cleaner", null, "HomePage");
                break;

            case 9:
                if (getActivity() == null || !PackageChecker.isInstalled(getActivity().getApplicationContext(), "com.facebook.katana")) {
                    return;
                }
                facebookCleaner = new ApkFilesItem();
                facebookCleaner.listener = listener;
                facebookCleaner.group = g;
                item = facebookCleaner;
                ScreenAnalytics.logEvent("Facebook Cleaner", null, "HomePage");
                break;

            case 18:
                ScreenshotCleanItem duplicateFilesItem = new ScreenshotCleanItem();
                duplicateFilesItem.listener = listener;
                duplicateFilesItem.group = g;
                item = duplicateFilesItem;
                ScreenAnalytics.logEvent("Duplicate Files", null, "HomePage");
                break;

            case 19:
                ResidualFilesItem memesCleanItem = new ResidualFilesItem();
                memesCleanItem.listener = listener;
                memesCleanItem.group = g;
                item = memesCleanItem;
                ScreenAnalytics.logEvent("Memes Cleaner", null, "HomePage");
                break;

            case 16:
                DuplicateFilesItem documentItem = new DuplicateFilesItem();
                documentItem.listener = listener;
                documentItem.group = g;
                item = documentItem;
                ScreenAnalytics.logEvent("Document Cleaner", null, "HomePage");
                break;

            case 10:
                if (getActivity() == null) {
                    return;
                }
                AppListItem unusedItem = new AppListItem();
                // With usage access the card lists recently used user apps and is dropped when
                // there are none; without it the card is added with no list.
                if (UsagePermissionChecker.isGranted(getActivity())) {
                    unusedItem.appList = UsageStatsHelper.getRecentlyUsedApps(getActivity(), loadUserApps(), new ArrayList<AppInfo>());
                    if (unusedItem.appList.isEmpty()) {
                        return;
                    }
                }
                // The card's own click interface is bridged to the shared listener by casting the
                // clicked data back to CleanItem.
                unusedItem.listener = new MainBaseViewHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(CardItem data) {
                        listener.onItemClick((CleanItem) data);
                    }
                };
                item = unusedItem;
                break;

            case 4:
                CleanCategoryItem appCleanItem = new CleanCategoryItem();
                // Copies appItems as it is now, so appItems must already be loaded when type 4 is
                // built.
                appCleanItem.items.addAll(appItems);
                appCleanItem.listener = listener;
                item = appCleanItem;
                break;

            case 1:
                JunkGroupItem junkGroupItem = new JunkGroupItem();
                junkGroupItem.listener = listener;
                // Copies the junk groups collected so far; groups found later are not added to
                // this card.
                junkGroupItem.groups.addAll(junkItems);
                item = junkGroupItem;
                ScreenAnalytics.logEvent("Junk Files", null, "HomePage");
                break;
            case 5:
                CardGroupItem groupItem = new CardGroupItem();
                // totalCount takes sortOrder, and selectedCount takes primaryCount only when
                // sortOrder is 1, else secondaryCount.
                groupItem.totalCount = sortOrder;
                if (1 == sortOrder) {
                    groupItem.selectedCount = primaryCount;
                } else {
                    groupItem.selectedCount = secondaryCount;
                }
                groupItem.listener = listener;
                item = groupItem;
                break;
            default:
                break;
        }

        if (item == null) {
            return;
        }

        // 更新数据，组装排列顺序
        int position = 0;
        for (CleanItem one : items) {
            if (one.getType() < item.getType()) {
                position++;
            }
        }
        if (position <= items.size()) {
            items.add(position, item);
        } else {
            items.add(item);
        }
        if (handler != null) {
            // arg1 carries the insert position so the handler puts the card at the same index in
            // the adapter.
            Message message = handler.obtainMessage();
            message.arg1 = position;
            message.obj = item;
            message.what = 203;
            handler.sendMessage(message);
        }
    }

    /**
     * Refreshes the type 5 card on every call, then the card of the last tapped category when it
     * is 1 to 4, and clears currentCategory so that extra refresh happens once per tap.
     */
    private void refreshCategories() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23724, new Class[0], void.class).isSupported) {
            return;
        }
        handleScanResult(5, null);
        switch (currentCategory) {
            case 1:
                handleScanResult(currentCategory, null);
                break;
            case 2:
                handleScanResult(currentCategory, null);
                break;
            case 3:
                handleScanResult(currentCategory, null);
                break;
            case 4:
                handleScanResult(currentCategory, null);
                break;
        }
        currentCategory = -1;
    }

    private void startScan() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23725, new Class[0], void.class).isSupported) {
            return;
        }
        // The start time and scanFinished are reset before the in-progress check, so a call during
        // a running scan still moves the start time used for the duration log.
        scanStartTime = System.currentTimeMillis();
        scanFinished = false;
        if (scanInProgress) {
            return;
        }

        scanInProgress = true;
        // The loading animation starts before the activity check, so it runs even when the scan
        // itself is not started.
        startLoadingAnimation();

        if (getActivity() == null) {
            return;
        }
        // Card references from the previous scan are dropped.
        whatsAppCleaner = null;
        facebookCleaner = null;
        // Puts the scanning card into its scanning state; this call is subject to the 50 ms
        // throttle.
        showScanningName(null, 0);


        // Collects video and image sizes while groups arrive and is reported once in
        // onScanFinished.
        final ActionTracker.ScanStats summary = new ActionTracker.ScanStats();

        // When a short-video app is installed, its cache directory is also scanned on a background
        // thread, with empty scan callbacks.
        if (ShortVideoAppDetector.hasShortVideoAppInstalled()) {
            Task.callInBackground(new Callable<Object>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Object call() throws Exception {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23705,
                            new Class[0], Object.class);
                    if (result.isSupported) {
                        return result.result;
                    }
                    CacheDirItem cacheItem = CacheDirScanner.scanAppDirCache(AppContextHolder.getAppContext(), new ActionTracker.ScanCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onScanItem(String name, long size, int type, String path, int group) {
                        }

                        @Override
                        public void onScanResult(int cat, List<CacheDirItem> items) {
                        }
                    });
                    if (cacheItem.size > 0) {
                        ActionTracker.FileGroup group = new ActionTracker.FileGroup();
                        group.size = cacheItem.size;
                    }
                    return null;
                }
            });
        }

        // The previous listener is removed first, so only the new listener from this fragment
        // stays registered across repeated scans.
        ActionTracker.getInstance().removeScanListener(scanListener);
        scanListener = new ActionTracker.ScanListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScanningName(String packageName, int pkgProcessIndex, long totalSizeScanned) {
                if (PatchProxy.proxy(new Object[]{packageName, new Integer(pkgProcessIndex), new Long(totalSizeScanned)},
                        this, changeQuickRedirect, false, 23681, new Class[]{String.class, int.class, long.class},
                        void.class).isSupported) {
                    return;
                }
                showScanningName(packageName, pkgProcessIndex);
            }

            @Override
            public void onGroupFound(ActionTracker.FileGroup result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 23682,
                        new Class[]{ActionTracker.FileGroup.class}, void.class).isSupported) {
                    return;
                }
                // Maps scanner group codes to card types: 1006 to 17, 1008 to 11, 1009 to 13, 1010
                // to 14, 1011 to 19, 1012 to 8, 1013 to 9, 1014 to 12, 1015 to 16 and 1016 to 6.
                // Codes 1003, 1004, 1017 and 1018 are ignored, and any other code is collected as
                // junk.
                switch (result.type) {
                    case 1003:
                    case 1004:
                    case 1017:
                    case 1018:
                        break;

                    case 1006:
                        // Results are posted to the handler rather than applied here, so card
                        // changes run on the handler's thread in the order the groups arrive; this
                        // group is also stored in the notification scene config.
                        postCategoryMessage(17, result);
                        SceneConfig.SceneTimes.getInstance().bannerInfo = result;
                        break;

                    case 1008:
                        if (result != null) {
                            summary.videoSize = result.size;
                        }
                        postCategoryMessage(11, result);
                        break;

                    case 1009:
                        postCategoryMessage(13, result);
                        break;

                    case 1010:
                        postCategoryMessage(14, result);
                        // When the activity was opened with the download-discovery notification
                        // key, the download cleaner screen opens directly with this group
                        // selected; if reading the intent throws, the exception is swallowed and
                        // no screen opens.
                        String mIntentData = null;
                        try {
                            mIntentData = getActivity().getIntent().getStringExtra("key_notification");
                        } catch (Exception e) {
                        }
                        if (mIntentData != null) {
                            if ("key_discovery_download".equals(mIntentData)) {
                                Intent intent = new Intent(getActivity(), DownLoadCleanerActivity.class);
                                intent.putExtra("key_notification", mIntentData);
                                ActionTracker.getInstance().selectGroup(result);
                                startActivityForResult(intent, -1);
                            }
                        }
                        break;

                    case 1011:
                        postCategoryMessage(19, result);
                        break;

                    case 1012:
                        postCategoryMessage(8, result);
                        break;

                    case 1013:
                        postCategoryMessage(9, result);
                        break;

                    case 1014:
                        if (result != null) {
                            summary.imageSize = result.size;
                        }
                        // The image group is also kept in the callback manager before its card is
                        // posted.
                        CallbackManager.getInstance().setImageGroup(result);
                        postCategoryMessage(12, result);
                        String data = null;
                        try {
                            data = getActivity().getIntent().getStringExtra("key_notification");
                        } catch (Exception e) {
                        }
                        if (data != null) {
                            // Same direct opening as for 1010, for the camera-image key and the
                            // image cleaner screen.
                            if ("key_discovery_camera_image".equals(data)) {
                                Intent intent = new Intent(getActivity(), ImageCleanerActivity.class);
                                intent.putExtra("key_notification", data);
                                ActionTracker.getInstance().selectGroup(result);
                                startActivityForResult(intent, -1);
                            }
                        }
                        break;

                    case 1015:
                        postCategoryMessage(16, result);
                        break;

                    case 1016:
                        // The group for code 1016 is kept in the callback manager before its card
                        // is posted.
                        CallbackManager.getInstance().setWechatGroup(result);
                        postCategoryMessage(6, result);
                        break;

                    default:
                        // For code 1001, a group with null or empty items or a size of 0 is
                        // dropped instead of collected.
                        if (result.type == 1001) {
                            if (result.items != null) {
                                if (result.items != null && !result.items.isEmpty() && result.size != 0) {
                                    // The first APK entry is not counted as junk
                                    for (FileListItem fileItem : result.items) {
                                        // Example: a group of 500 bytes whose first type 109 entry
                                        // is 120 bytes is kept with size 380; any later type 109
                                        // entries are still counted.
                                        if (fileItem.type == 109) {
                                            result.size = result.size - fileItem.size;
                                            break;
                                        }
                                    }
                                } else {
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        // Groups reaching here are collected for the junk card as they are.
                        junkItems.add(result);
                }

            }

            @Override
            public void onScanFinished() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23683, new Class[0],
                        void.class).isSupported) {
                    return;
                }
                // Only the first finish per scan acts: it posts type 1 so the junk card replaces
                // the scanning card, lets a new scan start, and reports the collected sizes once.
                if (!scanFinished) {
                    postCategoryMessage(1, null);
                    scanInProgress = false;
                    scanFinished = true;
                    ActionTracker.reportStats(summary);
                }

            }

            @Override
            public void onProgress(int actionCountFinished) {
                if (PatchProxy.proxy(new Object[]{new Integer(actionCountFinished)}, this, changeQuickRedirect, false,
                        23684, new Class[]{int.class}, void.class).isSupported) {
                    return;
                }
                super.onProgress(actionCountFinished);
                // Each progress step counts toward the two events maybeFinishLoading needs.
                scanEventCount++;
                // In the background the tracker's scan state is reset and its last group kept in
                // lastScanResult; on the UI thread that group is posted as type 18.
                Task.callInBackground(new Callable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Object call() throws Exception {
                        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                                23768, new Class[0], Object.class);
                        if (result.isSupported) {
                            return result.result;
                        }
                        return refreshGroupInBackground();
                    }

                    public String refreshGroupInBackground() throws Exception {
                        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                                23767, new Class[0], String.class);
                        if (result.isSupported) {
                            return (String) result.result;
                        }
                        // Skipped when detached, in which case lastScanResult keeps its earlier
                        // value and that is what gets posted.
                        if (getActivity() != null) {
                            ActionTracker.getInstance().resetScan();
                            lastScanResult = ActionTracker.getInstance().getLastGroup();
                        }
                        return null;
                    }
                }).onSuccess(new Continuation<String, Object>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Object then(Task<String> task) throws Exception {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false,
                                23685, new Class[]{Task.class}, Object.class);
                        if (result.isSupported) {
                            return result.result;
                        }
                        postCategoryMessage(18, lastScanResult);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        };

        // The listener is added before the tracker starts, so early callbacks reach it.
        ActionTracker tracker = ActionTracker.getInstance();
        tracker.addScanListener(scanListener);
        tracker.startScan();

        // After the scan starts, the type 4, 5 and 10 cards are added when missing, whatever the
        // scan finds.
        checkNotificationAccess();
        ensureDefaultCategory();
        if (!hasCategory(10)) {
            addCleanerItem(10, null);
        }
        checkAdConfig();
    }



    /**
     * Reads the local ad setting through hasLocalAd.
     */
    private void checkAdConfig() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23726, new Class[0], void.class).isSupported) {
            return;
        }
        if (!hasLocalAd()) {
        }
    }

    /**
     * Adds the type 5 card once; later calls find it and do nothing.
     */
    private void ensureDefaultCategory() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23727, new Class[0], void.class).isSupported) {
            return;
        }
        if (!hasCategory(5)) {
            addCleanerItem(5, null);
        }
    }

    /**
     * Walks a snapshot of items; true when any card has this type, false for an empty list.
     */
    private boolean hasCategory(int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false,
                23728, new Class[]{int.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (items != null) {
            for (CleanItem one : items) {
                if (type == one.getType()) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Shows the package being scanned on the type 2 card. Updates closer than 50 ms are dropped:
     * after an update at time t, a call at t+40 ms is ignored and one at t+60 ms goes through and
     * becomes the new reference.
     */
    private void showScanningName(final String requestPkg, final int pkgProcessIndex) {
        if (PatchProxy.proxy(new Object[]{requestPkg, new Integer(pkgProcessIndex)}, this, changeQuickRedirect, false,
                23729, new Class[]{String.class, int.class}, void.class).isSupported) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastUpdateTime <= 50) {
            return;
        }
        lastUpdateTime = now;
        if (items != null && items.size() > 0) {
            for (CleanItem one : items) {
                if (one.getType() == 2) {
                    AppCleanItem item = (AppCleanItem) one;
                    // Only the first type 2 card is updated, then the method returns.
                    item.selected = true;
                    item.packageName = requestPkg;
                    Message message = Message.obtain();
                    message.obj = item;
                    if (handler != null) {
                        message.what = 204;
                        handler.sendMessage(message);
                    }
                    return;
                }
            }

        }
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the fragment; every list and adapter change in this fragment runs through
     * it.
     */
    private Handler handler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 23674,
                    new Class[]{Message.class}, void.class).isSupported) {
                return;
            }
            switch (msg.what) {
                // 201: a scan result for the card type in arg1.
                case 201:
                    int type = msg.arg1;
                    ActionTracker.FileGroup result = (ActionTracker.FileGroup) msg.obj;
                    handleScanResult(type, result);
                    break;
                // 202: removes the card from items and then from the adapter; a card no longer in
                // items is ignored, so a repeated removal does nothing.
                case 202:
                    if (adapter != null) {
                        CleanItem item = (CleanItem) msg.obj;
                        if (items != null) {
                            int index = items.indexOf(item);
                            if (index >= 0) {
                                items.remove(index);
                                adapter.removeItem(item);
                            }
                        }
                    }
                    break;
                // 203: inserts at arg1, skipping positions past the adapter's count; an insert at
                // 0 schedules a scroll to top and counts as a scan event.
                case 203:
                    int position = msg.arg1;
                    CleanItem item = (CleanItem) msg.obj;
                    if (position <= adapter.getItemCount()) {
                        adapter.insertItem(item, position);
                        if (position == 0) {
                            scheduleScrollTop();
                            scanEventCount++;
                        }

                    }
                    break;
                // 204: refreshes the card only while it is still in items.
                case 204:
                    CleanItem changedItem = (CleanItem) msg.obj;
                    int changedPosition = items.indexOf(changedItem);
                    if (changedPosition > -1 && adapter != null) {
                        adapter.changeItem(changedItem);
                    }
                    // Only the first refresh of the top card scrolls; later ones leave the scroll
                    // position alone.
                    if (changedPosition == 0 && firstLoad) {
                        firstLoad = false;
                        scheduleScrollTop();
                    }
                    break;
                // 205: stops both loading animations before finishLoading swaps in the finish
                // animation.
                case 205:
                    if (loadingAnimation != null) {
                        loadingAnimation.cancelAnimation();
                    }
                    if (dotsAnimator != null) {
                        dotsAnimator.cancel();
                    }
                    finishLoading();
                    break;
                // 214: posted by scheduleScrollTop.
                case 214:
                    if (recyclerView != null) {
                        recyclerView.smoothScrollToPosition(0);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void loadStorageSizes() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23730, new Class[0], void.class).isSupported) {
            return;
        }
        // Reads used and total storage off the main thread and animates the header on the UI
        // thread; a null result or one without exactly two values is ignored.
        Task.callInBackground(new Callable<long[]>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public long[] call() throws Exception {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23782,
                        new Class[0], Object.class);
                if (result.isSupported) {
                    return (long[]) result.result;
                }
                return getSizesInBackground();
            }

            public long[] getSizesInBackground() throws Exception {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23781,
                        new Class[0], long[].class);
                if (result.isSupported) {
                    return (long[]) result.result;
                }
                // Needs an attached activity; if getActivity() returns null the task fails and the
                // onSuccess step is skipped.
                return StorageUtil.getStorageSizes(getActivity().getApplicationContext());
            }
        }).onSuccess(new Continuation<long[], Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object then(Task<long[]> task) throws Exception {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 23771,
                        new Class[]{Task.class}, Object.class);
                if (result.isSupported) {
                    return result.result;
                }
                final long[] sizes = task.getResult();
                if (sizes != null && sizes.length == 2) {
                    // sizes[0] is taken as used bytes and sizes[1] as total bytes.
                    animateStorageProgress(sizes[0], sizes[1]);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

    }

    /**
     * Writes the size text, then animates the progress bar and percent label from 0 up to the used
     * share. A total of 0 returns early, which also keeps the division below from dividing by
     * zero.
     */
    private void animateStorageProgress(long used, final long total) {
        if (PatchProxy.proxy(new Object[]{new Long(used), new Long(total)}, this, changeQuickRedirect, false, 23731,
                new Class[]{long.class, long.class}, void.class).isSupported) {
            return;
        }

        if (total == 0) {
            return;
        }

        if (!progressShown) {
            progressShown = true;
        }
        if (storageSizeText != null && getActivity() != null) {
            storageSizeText.setText(StorageUtil.formatStorageSize(getActivity().getApplicationContext(), used, total));
        }

        // Animates the byte count itself, not the percent, after a 200 ms delay over 500 ms; each
        // frame converts it.
        progressAnimator = ValueAnimator.ofFloat(0, used);
        progressAnimator.setDuration(500);
        progressAnimator.setStartDelay(200);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 23677,
                        new Class[]{ValueAnimator.class}, void.class).isSupported) {
                    return;
                }
                float used = (float) animation.getAnimatedValue();
                if (headerProgress != null) {
                    // Example: 32 GB used of 64 GB ends at 50 and shows 50%; the int cast
                    // truncates, so 49.9 shows as 49.
                    int ratio = (int) (used * 100 / total);
                    headerProgress.setProgress(ratio);
                    usedSizeText.setText(ratio + "%");
                }
            }
        });

        if (progressAnimator.isRunning() == false) {
            progressAnimator.start();
        }
    }

    /**
     * Hands a category result to the handler as code 201 with the type in arg1, so callers on any
     * thread defer the list change to the handler's thread.
     */
    private void postCategoryMessage(int type, ActionTracker.FileGroup result) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), result}, this, changeQuickRedirect, false, 23732,
                new Class[]{int.class, ActionTracker.FileGroup.class}, void.class).isSupported) {
            return;
        }
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = 201;
            message.obj = result;
            message.arg1 = type;
            handler.sendMessage(message);
        }
    }

    /**
     * Starts the looping loading animation and the dots; without the animation view the loading
     * header is closed at once.
     */
    private void startLoadingAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23733, new Class[0], void.class).isSupported) {
            return;
        }
        if (loadingAnimation == null) {
            finishLoading();
            return;
        }
        loadingAnimation.setAnimation("main_loading.json");
        // A repeat count of -1 loops forever; each loop calls maybeFinishLoading, so completion is
        // checked once per loop.
        loadingAnimation.setRepeatCount(-1);
        loadingAnimation.playAnimation();
        loadingAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 23769,
                        new Class[]{Animator.class}, void.class).isSupported) {
                    return;
                }
                maybeFinishLoading();
            }
        });

        // The dots animator is built once and restarted on later calls: 0 to 4 over one second,
        // repeating without end.
        if (dotsAnimator == null) {
            dotsAnimator = ValueAnimator.ofInt(0, 4).setDuration(1000);
            dotsAnimator.setRepeatCount(ValueAnimator.INFINITE);
            dotsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 23686,
                            new Class[]{ValueAnimator.class}, void.class).isSupported) {
                        return;
                    }
                    int frame = (int) animator.getAnimatedValue();
                    if (loadingText != null) {
                        loadingText.setText(loadingDots[frame % loadingDots.length]);
                    }
                }
            });
        }
        dotsAnimator.start();
    }

    /**
     * Posts 205 only when the loading header is still shown, at least two scan events were
     * counted, the scan has finished and the animation view exists; if any check fails, a later
     * call tries again.
     */
    private void maybeFinishLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23734, new Class[0], void.class).isSupported) {
            return;
        }
        if (allLoadingView == null || allLoadingView.getVisibility() == View.GONE) {
            return;
        }
        if (scanEventCount < 2) {
            return;
        }

        if (scanFinished == false) {
            return;
        }

        if (loadingAnimation == null) {
            return;
        }
        if (handler != null) {
            handler.sendEmptyMessage(205);
        }
    }

    /**
     * Plays the finish animation once, then collapses the loading header height to 0 over 300 ms,
     * hides it and scrolls to the top. Returns when not attached, since getString below needs a
     * context.
     */
    private void finishLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23735, new Class[0], void.class).isSupported) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        // Duration from the last startScan call to now is logged.
        long scanDuration = System.currentTimeMillis() - scanStartTime;
        ScreenAnalytics.logDuration("Card Notification Cleaner", "Activity", "HomePage", scanDuration);

        loadingAnimation.setAnimation("main_loading_finish.json");
        loadingAnimation.setRepeatCount(0);

        // The dots are stopped only while the activity is not finishing.
        if (dotsAnimator != null && getActivity() != null && !getActivity().isFinishing()) {
            dotsAnimator.cancel();
        }

        loadingText.setText("");
        scanningText.setText(getString(R.string.done));
        // Height is read now, so the collapse starts from the header's current size.
        final int height = allLoadingView.getHeight();

        loadingAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationCancel(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 23708,
                        new Class[]{Animator.class}, void.class).isSupported) {
                    return;
                }
                super.onAnimationCancel(animation);
                if (loadingAnimation != null) {
                    // If the finish animation is cancelled, only the animation and the dots label
                    // hide; the header keeps its height.
                    loadingAnimation.setVisibility(View.GONE);
                    loadingText.setVisibility(View.GONE);
                }
            }


            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 23707,
                        new Class[]{Animator.class}, void.class).isSupported) {
                    return;
                }
                super.onAnimationEnd(animation);
                if (allLoadingView != null) {
                    ValueAnimator animator = ValueAnimator.ofInt(height, 0);
                    animator.setDuration(300);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 23678,
                                    new Class[]{ValueAnimator.class}, void.class).isSupported) {
                                return;
                            }
                            // The layout params are cast to the LinearLayout type, so the header
                            // must sit in a LinearLayout; each frame writes the animated height.
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) allLoadingView.getLayoutParams();
                            params.height = (int) animation.getAnimatedValue();
                            allLoadingView.setLayoutParams(params);
                        }
                    });
                    animator.addListener(new AnimatorListenerAdapter() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 23706,
                                    new Class[]{Animator.class}, void.class).isSupported) {
                                return;
                            }
                            super.onAnimationEnd(animation);
                            // Once hidden, maybeFinishLoading returns early on every later call
                            // because the view is GONE.
                            allLoadingView.setVisibility(View.GONE);
                            scheduleScrollTop();
                        }
                    });

                    animator.start();
                }
            }
        });
        loadingAnimation.playAnimation();
        loadingDone = true;
    }

    /**
     * Type 3 only records currentCategory for the next refreshCategories; types 1 to 20 post the
     * tracker's pending group as that type's result; other values, or no pending group, do
     * nothing.
     */
    public void selectCategory(int which) {
        if (PatchProxy.proxy(new Object[]{new Integer(which)}, this, changeQuickRedirect, false, 23736,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }

        if (which == 3) {
            currentCategory = 3;
        } else {
            if (getActivity() == null) {
                return;
            }
            ActionTracker.FileGroup group = ActionTracker.getInstance().getPendingGroup();
            if (which > 0 && which < 21) {
                if (group == null) {
                    return;
                }
                if (handler != null) {
                    Message message = handler.obtainMessage();
                    message.arg1 = which;
                    message.obj = group;
                    message.what = 201;
                    message.sendToTarget();
                }
            }
        }
    }

    /**
     * EventBus delivers IntValueHolder events here; only value 1 starts the scan and checks the
     * agreement.
     */
    @Subscribe
    public void onstartScanAfterPermission(IntValueHolder mValueHolder) {
        if (PatchProxy.proxy(new Object[]{mValueHolder}, this, changeQuickRedirect, false, 23737,
                new Class[]{IntValueHolder.class}, void.class).isSupported) {
            return;
        }
        if (mValueHolder == null) return;
        if (mValueHolder.getValue() == 1) {
            startScan();
            checkSplashAgreement();
        }
    }

    /**
     * Removes this fragment's scan listener from the tracker, releases the storage cache and ends
     * the EventBus subscription taken in createView.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23738, new Class[0], void.class).isSupported) {
            return;
        }
        super.onDestroy();
        ActionTracker.getInstance().removeScanListener(scanListener);
        StorageCache.forContext(App.application).release();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns the first card of that class in list order, or null when the list is empty or holds
     * none.
     */
    public WeChatCleanItem getWeChatItem() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23739, new Class[0],
                WeChatCleanItem.class);
        if (result.isSupported) {
            return (WeChatCleanItem) result.result;
        }
        if (items == null || items.isEmpty()) {
            return null;
        }
        for (int i = 0; i < items.size(); i++) {
            CleanItem item = items.get(i);
            if (item instanceof WeChatCleanItem) {
                return (WeChatCleanItem) item;
            }
        }
        return null;
    }


    /**
     * Debounces scroll requests: a pending 214 is removed and a new one posted 100 ms later, so
     * several calls within 100 ms give one smooth scroll.
     */
    private void scheduleScrollTop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23740, new Class[0], void.class).isSupported) {
            return;
        }
        handler.removeMessages(214);
        handler.sendEmptyMessageDelayed(214, 100);
    }


    /**
     * Either button dismisses the dialog and starts MainActivity with CLEAR_TOP, so an existing
     * instance in the task comes forward and the activities above it are closed.
     */
    private void showFloatPermissionDialog(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 23743, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        final PermissionRequestDialog dialog = new PermissionRequestDialog(context);
        dialog.setMessage(ResourceUtils.getAppString(com.dranetix.av.R.string.float_window_permission));
        dialog.setListener(new PermissionRequestDialog.PermissionDialogListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onConfirm() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23675, new Class[0],
                        void.class).isSupported) {
                    return;
                }
                dialog.dismiss();

                Intent jumpIntent = new Intent(AppContextHolder.getContext(), MainActivity.class);
                jumpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(jumpIntent);
            }

            @Override
            public void onCancel() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23676, new Class[0],
                        void.class).isSupported) {
                    return;
                }
                dialog.dismiss();

                Intent jumpIntent = new Intent(AppContextHolder.getContext(), MainActivity.class);
                jumpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(jumpIntent);
            }
        });
        dialog.show();

    }

    /**
     * Only request code 300 has a follow-up.
     */
    private void onRequestResult(int requestCode) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, 23744,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        switch (requestCode) {
            case 300:
                checkUsageAccess();
                break;
        }
    }

    private void checkUsageAccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23745, new Class[0], void.class).isSupported) {
            return;
        }
        // The dialog shows when usage-stats access or overlay permission is missing: from API 23
        // always, below it for every brand except the one compared.
        if (!PermissionGuideManager.checkPermissions(getContext(), "android:get_usage_stats")
                || !PermissionGuideManager.checkPermissions(getContext(), Permissions.SYSTEM_ALERT_WINDOW)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                showFloatPermissionDialog(getActivity());
            } else {
                if (!DeviceInfo.getDeviceBrand().toLowerCase().equals("samsung")) {
                    showFloatPermissionDialog(getActivity());
                }
            }
        }

    }

    /**
     * Reads local_ad_op from the properties file with default 0; only a value of 1 counts as
     * enabled.
     */
    private boolean hasLocalAd() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23746, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        int showLocalAd = PropConfig.getInt(getContext(), "main_local_ad_config.prop", "local_ad_op", 0);
        return showLocalAd == 1;
    }

    private void checkSplashAgreement() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23747, new Class[0], void.class).isSupported) {
            return;
        }
        if (!isAgreementAccepted()) {
        }
    }

    /**
     * Attaches scroll tracking only if the list is visible now; becoming visible later does not
     * attach it.
     */
    private void addScrollListener(final RecyclerView recyclerView) {
        if (PatchProxy.proxy(new Object[]{recyclerView}, this, changeQuickRedirect, false, 23748,
                new Class[]{RecyclerView.class}, void.class).isSupported) {
            return;
        }
        if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect,
                            false, 23687, new Class[]{RecyclerView.class, int.class}, void.class).isSupported) {
                        return;
                    }
                    // Each time scrolling settles, the visible range is recomputed.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        updateVisibleRange(recyclerView);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this,
                            changeQuickRedirect, false, 23688, new Class[]{RecyclerView.class, int.class, int.class},
                            void.class).isSupported) {
                        return;
                    }
                    super.onScrolled(recyclerView, dx, dy);
                    if (shouldReportScroll) {
                        updateVisibleRange(recyclerView);
                        shouldReportScroll = false;
                    }
                }
            });

            recyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
                    boolean isAdHolder = viewHolder instanceof MainAdViewHolder;
                }
            });
        }
    }

    /**
     * Updates the visibility flags from the first and last visible adapter positions. Example: a
     * range of [0, 3] sets firstItemVisible because position 1 is inside and clears
     * fifthItemVisible; secondItemSeen, once true, stays true.
     */
    private void updateVisibleRange(RecyclerView recyclerView) {
        if (PatchProxy.proxy(new Object[]{recyclerView}, this, changeQuickRedirect, false, 23749,
                new Class[]{RecyclerView.class}, void.class).isSupported) {
            return;
        }
        if (recyclerView == null || recyclerView.getVisibility() != View.VISIBLE) {
            return;
        }

        // Skipped when the list or an ancestor is hidden or it has no area on screen.
        if (recyclerView.isShown() && recyclerView.getGlobalVisibleRect(new Rect())) {
            try {
                int[] range = new int[2];
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();

                // The checks run in this order and the first match wins; GridLayoutManager extends
                // LinearLayoutManager, so grid managers also take this first branch.
                if (manager instanceof LinearLayoutManager) {

                    range = getLinearRange((LinearLayoutManager) manager);
                } else if (manager instanceof GridLayoutManager) {

                    range = getGridRange((GridLayoutManager) manager);
                } else if (manager instanceof StaggeredGridLayoutManager) {

                    range = getStaggeredRange((StaggeredGridLayoutManager) manager);
                }

                if (range != null && range.length >= 2) {

                    if (range[0] <= 1 && 1 <= range[1]) {
                        firstItemVisible = true;
                    } else {
                        firstItemVisible = false;
                    }

                    if (!secondItemSeen && range[1] >= 2) {
                        secondItemSeen = true;
                    }

                    if (range[0] <= 5 && 5 <= range[1]) {
                        fifthItemVisible = true;
                    } else {
                        fifthItemVisible = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Positions are inclusive adapter indices; with nothing visible both are
     * RecyclerView.NO_POSITION (-1).
     */
    private int[] getLinearRange(LinearLayoutManager manager) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{manager}, this, changeQuickRedirect, false, 23750,
                new Class[]{LinearLayoutManager.class}, int[].class);
        if (result.isSupported) {
            return (int[]) result.result;
        }
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        return new int[]{first, last};
    }

    private int[] getGridRange(GridLayoutManager manager) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{manager}, this, changeQuickRedirect, false, 23751,
                new Class[]{GridLayoutManager.class}, int[].class);
        if (result.isSupported) {
            return (int[]) result.result;
        }
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        return new int[]{first, last};
    }

    /**
     * Asks every span for its first and last visible positions and merges them into one range.
     */
    private int[] getStaggeredRange(StaggeredGridLayoutManager manager) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{manager}, this, changeQuickRedirect, false, 23752,
                new Class[]{StaggeredGridLayoutManager.class}, int[].class);
        if (result.isSupported) {
            return (int[]) result.result;
        }
        int[] startPositions = new int[manager.getSpanCount()];
        int[] endPositions = new int[manager.getSpanCount()];

        manager.findFirstVisibleItemPositions(startPositions);
        manager.findLastVisibleItemPositions(endPositions);

        int[] range = mergeRanges(startPositions, endPositions);

        return range;
    }

    /**
     * Takes the smallest start and the largest end across spans. Example: starts [2, 0] and ends
     * [5, 7] give [0, 7]. A span with no visible item reports -1, which then becomes the start;
     * both arrays need at least one element.
     */
    private int[] mergeRanges(int[] startPositions, int[] endPositions) {
        int start = startPositions[0];
        int end = endPositions[0];

        for (int i = 1; i < startPositions.length; i++) {
            if (start > startPositions[i]) {
                start = startPositions[i];
            }
        }

        for (int i = 1; i < endPositions.length; i++) {
            if (end < endPositions[i]) {
                end = endPositions[i];
            }
        }

        return new int[]{start, end};
    }

    /**
     * Reads the stored splash agreement flag, false when it was never stored.
     */
    private boolean isAgreementAccepted() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23753, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return DefaultSharedPrefs.getBoolean(AppContextHolder.getContext(), "key_has_agreement_splash", false);
    }
}
