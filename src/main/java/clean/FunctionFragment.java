/*
 * Builds a four-column grid of feature tiles, where each tile is an integer id, and turns a tap on
 * a tile into an analytics event, a red-dot preference flag, a tile redraw and usually an activity
 * launch. The id list starts from a fixed array and is trimmed by remote property switches. The
 * adapter draws each id together with the native ad, CPU temperature and red-dot state that this
 * fragment feeds it. onCreateContentView sets up the views and adapter before ads load and before
 * the signed TuiA query string is built. Resume and pause show and tear down ads, and visibility
 * changes refresh the temperature tile.
 */
package clean;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlenix.ui.quickadapter.BaseQuickAdapter;
import com.zenlenix.ui.views.recyclerview.stickyrecyclerview.StableGridLayoutManager;
import com.valdeza.activity.SavePowerActivity;
import com.dranetix.av.ui.activity.AntivirusFullScanActivity;
import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.boost.NotificationBoostActivity;
import com.miletix.filesgo.ui.cleaner.appmanager.AppManagerActivity;
import com.miletix.filesgo.ui.cleaner.image.ImageRecycleActivity;
import com.miletix.filesgo.ui.lock_wallpaper.LockSelectWallpaperActivity;
import com.miletix.filesgo.ui.main.MainActivity;
import com.miletix.filesgo.ui.news.HotNewsActivity;
import com.miletix.filesgo.ui.setting.SettingActivity;
import com.miletix.filesgo.ui.ui.CpuScanActivity;
import com.miletix.filesgo.ui.ui.TuiAActivity;
import com.compress.CompressMainActivity;
import com.google.android.gms.common.util.CollectionUtils;
import com.kot.applock.activity.AppLockPasswordActivity;
import com.selritec.scanner.base.RubbishCleanScanActivity;
import com.talleren.lib.cpu.CpuThermalHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class FunctionFragment extends BaseFragment implements View.OnClickListener, NativeAdLoadCallback,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.SpanSizeLookup {
    private static final String TAG = "FuncFragment";
    /**
     * Gates every debug Log call in this class; nothing here sets it to true.
     */
    private boolean debugEnabled = false;
    private RecyclerView recyclerView;
    private FunctionAdapter adapter;
    private CpuThermalHelper temperatureInfo;
    private View rootView;
    /**
     * Last hot or not-hot state seen by refreshTemperature, so that an event is posted only when
     * the state flips.
     */
    private boolean highTemperature = false;
    /**
     * Tile ids in display order. buildFunctionList copies this array and drops the ids that are
     * switched off remotely, and onItemClick maps each id to its action.
     */
    private Integer[] functionIds = new Integer[]{1, 101, 102, 103, 104, 105, 116, 120, 2, 106, 107, 108, 121, 109,
            110, 3, 122, 119, 111, 113, 114, 115};
    /**
     * Id of the last download started for tile 111. A value of 0 means none has been started, and
     * a nonzero id is cancelled before a new download begins.
     */
    private long downloadId = 0;
    /**
     * First device IMEI and the prebuilt query suffix from buildTuiAParams. Both stay null if that
     * method returns early, and openTuiA then appends empty strings in their place.
     */
    private String imei;
    private String tuiAParams;
    /**
     * Native ad delivered by the cached loader in showAds; it is closed on pause.
     */
    private CacheableAd nativeAd;
    /**
     * Created in showAds before the load starts, so resume and pause can drive its ad slot even
     * while the load is still pending.
     */
    private AdHolder adHolder;
    /**
     * Whether the adapter received a native ad since the last pause; passed to the slot refresh on
     * pause.
     */
    private boolean adShown = false;

    public FunctionFragment() {
    }

    public static FunctionFragment newInstance() {
        return new FunctionFragment();
    }

    /**
     * Requests ad 318 for the Drawer placement with this fragment as the callback; the adapter
     * gets the result through onLoadFailed.
     */
    private void loadAd() {
        AdHelper.getInstance().loadAd(318, getContext(), "Drawer", this, 30);
    }

    @Override
    public void onLoadSuccess() {

    }

    @Override
    public void onLoadFailed(NativeAdWrapper nativeAdWrapper) {
        if (adapter != null) {
            adapter.setNativeAdWrapper(nativeAdWrapper);
        }

    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_func_new, container, false);
        rootView = view;
        initViews(view);
        loadAd();
        buildTuiAParams();
        return view;
    }

    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        FloatingAdManager.getInstance().show(getActivity(), 1);
        showAds();
        if (PrefsConfig.getInstance(getContext()).isIndexEnabled(2)) {
            if (adHolder != null) {
                adHolder.getAdSlot().prepare().show();
            }
        }
    }

    /**
     * Returns without loading when the index-2 switch is off or no floating position id is
     * configured. Otherwise it starts an asynchronous load whose success callback stores the ad
     * and passes it to the adapter.
     */
    private void showAds() {
        if (!PrefsConfig.getInstance(getContext()).isIndexEnabled(2)) {
            if (debugEnabled) {
                Log.d(TAG, "showAds: non standard ads enable is closed");
            }
            return;

        }
        String positionID = PrefsConfig.getInstance(getContext()).getFloatingId();
        if (TextUtils.isEmpty(positionID)) {
            if (debugEnabled) {
                Log.d(TAG, "showAds: positionID is empty");
            }
            return;
        }

        adHolder = new AdHolder();
        new CachedAdLoader(getContext(), adHolder, new AdReportListener() {
            @Override
            public void onReport(String accountId, String action, String key, String value, String pagename, String weight, boolean isCloud) {

            }
        }).load(0L, 0L, new CachedAdLoadCallback() {
            @Override
            public void onAdLoaded(CacheableAd nativeAd3, boolean realAd) {
                // Stored even when the adapter is null, so onFragmentPause can still close it.
                nativeAd = nativeAd3;
                if (adapter == null) return;
                adapter.setNativeAd(nativeAd);
                adShown = true;
            }

            @Override
            public void onAdFailed(String errorCode) {

            }
        });
    }

    @Override
    protected void onFragmentPause() {
        super.onFragmentPause();
        if (nativeAd != null) {
            nativeAd.close();
            adShown = false;
        }
        if (adapter != null) {
            adapter.release();
        }
        if (PrefsConfig.getInstance(getContext()).isIndexEnabled(2)) {
            if (adHolder != null) {
                adHolder.getAdSlot().refresh(adShown, null).show();
            }
        }
    }

    /**
     * Sets up a 4-column grid whose span per item comes from getSpanSize, adds a footer with the
     * days since install, and wires the click listeners. The red-dot setting for index 0 (default
     * 0) is read once, when the adapter is created.
     */
    private void initViews(View parent) {
        recyclerView = parent.findViewById(R.id.rv_func);
        StableGridLayoutManager manager = new StableGridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(manager);
        adapter = new FunctionAdapter(buildFunctionList(), getRedDotConfig(getContext(), 0, 0));
        adapter.setSpanSizeLookup(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        View footView = getLayoutInflater().inflate(R.layout.func_foot_view, null, false);
        TextView tvInstallDays = footView.findViewById(R.id.tv_app_install_date);
        tvInstallDays.setText(getString(R.string.app_install_date, AppUtils
                .getInstallDays(AppContextHolder.getAppContext())));
        adapter.addFooterView(footView);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        parent.findViewById(com.clean.files.R.id.iv_right).setOnClickListener(this);
        // Registration depends on an attached activity; onDestroy unregisters under the same
        // condition, so the two calls pair up.
        if (getActivity() != null) {
            EventBusHolder.getBus().register(this);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.clean.files.R.id.iv_right) {
            MainActivity.sNotificationTipEnabled = false;
            startActivity(new Intent(getActivity(), SettingActivity.class));
            ScreenAnalytics.reportEvent("AdvancedFeatures", "Settings", null);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (getActivity() == null) {
            return;
        }
        Intent intent = null;
        // Reads from the fragment's own adapter rather than the parameter; the list holds boxed
        // ids, which unbox to the switch value.
        int functionId = this.adapter.getData().get(position);

        switch (functionId) {
            case 101:
                ScreenAnalytics.reportEvent("AdvancedFeatures", "Cpu Cooler", null);
                intent = new Intent(getActivity(), CpuScanActivity.class);
                // CLEAR_TOP reuses a scan activity already in the task instead of stacking a
                // second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("key_statistic_constants_from_source", "HomePage");
                intent.putExtra("temp", -1f);
                intent.putExtra("from", 1);
                ScreenAnalytics.reportEvent(null, "toolsCPU", "page");
                break;

            case 102:
                PrefHelper.putBoolean(getActivity(), "sp_key_fun_memory_red_dot", true);
                intent = new Intent(getActivity(), NotificationBoostActivity.class);
                ScreenAnalytics.reportEvent(null, "toolsRAM", "page");
                this.adapter.notifyItemChanged(this.adapter.getData().indexOf(102));
                break;

            // Cases 110, 107 and 108 open the same app manager screen. They differ only in the
            // key_intent_from_code value (101, 100 and 102) and the red-dot key they set.
            case 110:
                PrefHelper.putBoolean(getActivity(), "sp_key_fun_reset_red_dot", true);
                ScreenAnalytics.reportEvent("AdvancedFeatures", "APP Manager", null);
                intent = new Intent(getActivity(), AppManagerActivity.class);
                intent.putExtra("key_intent_from_code", 101);
                this.adapter.notifyItemChanged(this.adapter.getData().indexOf(110));
                break;


            case 107:
                PrefHelper.putBoolean(getActivity(), "sp_key_fun_uninstall_red_dot", true);
                ScreenAnalytics.reportEvent("AdvancedFeatures", "APP Manager", null);
                intent = new Intent(getActivity(), AppManagerActivity.class);
                intent.putExtra("key_intent_from_code", 100);
                this.adapter.notifyItemChanged(this.adapter.getData().indexOf(107));
                break;

            case 108:
                PrefHelper.putBoolean(getActivity(), "sp_key_fun_fiction_red_dot", true);
                ScreenAnalytics.reportEvent("AdvancedFeatures", "APP Manager", null);
                intent = new Intent(getActivity(), AppManagerActivity.class);
                intent.putExtra("key_intent_from_code", 102);
                this.adapter.notifyItemChanged(this.adapter.getData().indexOf(108));
                break;

            // Starts a definition update in place instead of opening a screen, so intent stays
            // null.
            case 109:
                PrefHelper.putBoolean(getActivity(), "sp_key_fun_virus_red_dot", true);
                DbUpdateController controller = new DbUpdateController(getActivity());
                controller.setPageName("Menu");
                controller.startUpdate();
                ScreenAnalytics.reportEvent("AdvancedFeatures", "Virus Definition Update", null);
                this.adapter.notifyItemChanged(this.adapter.getData().indexOf(109));
                break;

            // Posts NotificationGoneEvent, which this fragment also receives in
            // onNotificationNewGone to redraw tile 103.
            case 103:
                MainActivity.sShowingNotificationTip = true;
                NotificationHelper.openNotificationCleaner(getActivity());
                EventBusHolder.getBus().post(new NotificationGoneEvent());
                ScreenAnalytics.reportEvent("AdvancedFeatures", "Notification Cleaner", null);
                PrefHelper.putBoolean(getContext(), "first_enter_nc_func", true);
                break;

            case 106:
                PrefHelper.putBoolean(getActivity(), "sp_key_fun_app_red_dot", true);
                AppLockPasswordActivity.start(getActivity());
                ScreenAnalytics.reportEvent("AdvancedFeatures", "applock_open", null);
                this.adapter.notifyItemChanged(this.adapter.getData().indexOf(106));
                break;

            case 104:
                PrefHelper.putBoolean(getActivity(), "sp_key_fun_rublish_red_dot", true);
                ScreenAnalytics.reportEvent("AdvancedFeatures", "Junk Files", null);
                intent = new Intent(getActivity(), RubbishCleanScanActivity.class);
                intent.putExtra("key_statistic_constants_from_source", "AdvancedFeatures");
                this.adapter.notifyItemChanged(this.adapter.getData().indexOf(104));
                break;

            // Launched through the host activity with request code 3, so the result goes to the
            // activity. The case returns here to skip the generic startActivity below.
            case 105:
                PrefHelper.putBoolean(getActivity(), "sp_key_fun_scan_red_dot", true);
                ScreenAnalytics.reportEvent("AdvancedFeatures", "Full Scan", null);
                ScreenAnalytics.reportEvent("Menu", "Full Scan", "FullScan",
                        "3020004", AdHelper.getAdPlacement(getActivity(), 315), "PV", "");
                intent = new Intent(getActivity(), AntivirusFullScanActivity.class);
                intent.putExtra("AD_FROM_SOURCE", "Menu");
                getActivity().startActivityForResult(intent, 3);
                this.adapter.notifyItemChanged(this.adapter.getData().indexOf(105));
                return;

            // Turns the power-saver feature on if it is off before opening it.
            case 116:
                PrefHelper.putBoolean(getActivity(), "sp_key_fun_battery_red_dot", true);
                if (!SavePowerActivity.isEnabled(getActivity())) {
                    SavePowerActivity.setEnabled(getActivity(), true);
                }
                ScreenAnalytics.reportEvent("AdvancedFeatures", "Power Saver", null);
                SavePowerActivity.start(getActivity(), "HomePage");
                this.adapter.notifyItemChanged(this.adapter.getData().indexOf(116));
                break;
            case 113:
                PrefHelper.putBoolean(getActivity(), "sp_key_fun_update_red_dot", true);
                ScreenAnalytics.reportEvent("AdvancedFeatures", "Update", null);
                StartupTask.launch(getActivity());
                this.adapter.notifyItemChanged(this.adapter.getData().indexOf(113));
                break;
            case 119:
                startActivity(new Intent(getContext(), ImageRecycleActivity.class));
                ScreenAnalytics.reportEvent("AdvancedFeatures", "picture_recover", null);
                break;
            case 121:
                ScreenAnalytics.reportEvent("Advanced Features", "photo_compress", "");
                intent = new Intent(getContext(), CompressMainActivity.class);
                break;
            case 122:
                Intent newsIntent = new Intent(getContext(), HotNewsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("from", "recommend");
                newsIntent.putExtras(bundle);
                startActivity(newsIntent);
                ScreenAnalytics.reportEvent("AdvancedFeatures", "HotNews", null);
                break;
            case 118:
                startActivity(new Intent(getContext(), LockSelectWallpaperActivity.class));
                ScreenAnalytics.reportEvent("Advanced Features", "phone_wallpaper", "");
                break;
            // Sets the same red-dot key as case 108, then opens a URL from ReaderLinks with
            // ACTION_VIEW in a new task. If no app can handle the URL, the launch block below
            // catches the exception.
            case 114:
                ScreenAnalytics.reportEvent("Advanced Features", "free_novel", null);
                PrefHelper.putBoolean(getActivity(), "sp_key_fun_fiction_red_dot", true);
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(ReaderLinks.INSTANCE.getLaunchUrl(AppContextHolder.getAppContext())));
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                this.adapter.notifyItemChanged(this.adapter.getData().indexOf(114));
                break;
            // Opens a fixed external package if it is installed. Otherwise it cancels any earlier
            // download held in downloadId, starts a new one and shows a toast, with a different
            // toast if starting the download throws.
            case 111:
                ScreenAnalytics.reportEvent("Advanced_Features", "expert_download", null);
                ScreenAnalytics.reportCard("card", "", "nametest","AdvancedFeatures");
                if (PackageChecker.isInstalled(AppContextHolder.getAppContext(), "com.apus.security")) {
                    getActivity().startActivity(getActivity().getPackageManager().getLaunchIntentForPackage("com.apus.security"));
                } else {
                    try {
                        if (downloadId != 0) {
                            ApkDownloader.cancel(AppContextHolder.getAppContext(), downloadId);
                        }
                        downloadId = ApkDownloader.download(AppContextHolder.getAppContext(), "https://static-apk.example/security/661017.apk");
                        Toast.makeText(AppContextHolder.getAppContext(), "正在下载雨燕安全大师", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Log.e(TAG, "download failed", e);
                        Toast.makeText(AppContextHolder.getAppContext(), "下载失败", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            // Opens the TuiA page with the parameters built at view creation; the red dot is
            // cleared after the launch.
            case 115:
                openTuiA();
                PrefHelper.putBoolean(getActivity(), "sp_key_fun_activity_red_dot", true);
                this.adapter.notifyItemChanged(this.adapter.getData().indexOf(115));
                break;
        }

        // Launch errors, such as no activity matching an implicit intent, are caught and ignored,
        // so the tap does not crash the page.
        if (intent != null) {

            try {
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ScreenAnalytics.reportEvent("functionpage", "1070010085", isVisibleToUser?"pv_show":"pv_leave", "MenuPage", "","","", "","914570272", "");
        if (isVisibleToUser) {
            if (debugEnabled) Log.d(TAG, ": setUserVisibleHint");
            ScreenAnalytics.reportTabView("Advanced Features", "Tab", "HomePage");
            refreshTemperature();
        }
    }

    /**
     * Fetches the temperature helper lazily and reads the current value. A positive reading is
     * rounded and compared with 35: 35.4 rounds to 35 and is not hot, while 35.5 rounds to 36 and
     * is hot. A change in that state posts PermissionEvent(-1). The reading is passed to the
     * adapter and tile 101 is redrawn even when the reading is not positive. Any exception in
     * these steps is ignored.
     */
    private void refreshTemperature() {
        try {
            if (temperatureInfo == null) {
                temperatureInfo = CpuThermalHelper.getInstance(DeviceFeatureChecker.appContext);
                if (temperatureInfo == null) return;
            }
            float temperature = temperatureInfo.getTemperature();
            if (temperature > 0) {
                String temp = UnitUtils.convertAndFormatTemperature(DeviceFeatureChecker.appContext, temperature,
                        1).replace("℃", "");
                boolean hot = Math.round(temperature) > 35;
                if (hot != highTemperature) {
                    highTemperature = hot;
                    EventBusHolder.getBus().post(new PermissionEvent(-1));
                }
            }
            adapter.setCpuTemperature(temperature);
            adapter.notifyItemChanged(adapter.getData().indexOf(101));
        } catch (Exception ignored) {
        }
    }

    @Subscribe
    public void onNotificationNewGone(NotificationGoneEvent event) {
        this.adapter.notifyItemChanged(this.adapter.getData().indexOf(103));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            EventBusHolder.getBus().unregister(this);
        }

    }

    /**
     * Copies the array into an ArrayList because Arrays.asList gives a fixed-size list that cannot
     * remove elements. The three card switches default to 0, so those tiles are dropped unless
     * turned on. The news switch defaults to 1, so tile 122 stays unless turned off.
     */
    private List<Integer> buildFunctionList() {
        List<Integer> integers = new ArrayList<>(Arrays.asList(functionIds));
        PropConfig.getInt(AppContextHolder.getAppContext(), "recommend_fiction.prop", "f.e", 1);
        if (PropConfig.getInt(AppContextHolder.getAppContext(), "advance_feature_card.prop", "privacy_security", 0) == 0)
            integers.remove(integers.indexOf(111));
        if (PropConfig.getInt(AppContextHolder.getAppContext(), "advance_feature_card.prop", "free_novel", 0) == 0)
            integers.remove(integers.indexOf(114));
        if (PropConfig.getInt(AppContextHolder.getAppContext(), "advance_feature_card.prop", "tui_a", 0) == 0)
            integers.remove(integers.indexOf(115));
        if (PropConfig.getInt(AppContextHolder.getAppContext(), "recommend_news.prop", "n.e", 1) == 0)
            integers.remove(Integer.valueOf(122));
        return integers;
    }

    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        // The span is 0 until the adapter exists. Every view type not listed, including unknown
        // ones, takes one of the 4 cells, so tiles sit four to a row.
        if (adapter == null) return 0;
        int type = adapter.getItemViewType(position);
        // View types 0 and 3 span the full row of 4 columns
        switch (type) {
            case 0:
            case 3:
                return 4;
            case 1:
            case 2:
            default:
                return 1;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (adapter == null) return;
        if ((int) baseQuickAdapter.getData().get(position) == 301) {
            if (view.getId() == com.kot.applock.R.id.img_native_dislike) {
                adapter.setNativeAdWrapper(null);
            }
        }
    }

    /**
     * Reads a comma-separated remote setting and returns the integer at position index. It falls
     * back to defaultType when the setting is empty, the entry is missing or empty, or the value
     * does not parse. For "2,,1", index 0 gives 2, index 1 gives the default, and index 3
     * overflows the array and also gives the default.
     */
    public static int getRedDotConfig(Context context, int index, int defaultType) {
        int redDotType = defaultType;
        String config = PropConfig.getString(context, "func_notification_red_point.prop",
                "advanced_features_red_dot_show", null);
        if (!TextUtils.isEmpty(config)) {
            try {
                String[] array = config.split(",");
                String temp = array[index];
                if (!TextUtils.isEmpty(temp)) {
                    redDotType = Integer.parseInt(temp);
                }
            } catch (Exception ignored) {
            }
        }
        return redDotType;
    }

    // Builds the signed query parameters appended to the TuiA activity URL
    private void buildTuiAParams() {
        // Leaves imei and tuiAParams null when no IMEI is available or the encoded payload comes
        // out empty.
        List<String> imeiList = DeviceIdProvider.getImeiList(getActivity());
        if (CollectionUtils.isEmpty(imeiList) || TextUtils.isEmpty(imeiList.get(0))) {
            return;
        }
        imei = imeiList.get(0);
        Map<String, String> map = new HashMap<>();
        map.put("imei", imei);
        map.put("api_version", "1.0.0");
        map.put("os", "Android");

        // The payload is the IMEI, API version and OS as a JSON object, passed through
        // DigestUtils.compressToBase64 to form md.
        String json = new JSONObject(map).toString();
        String md = DigestUtils.compressToBase64(json);
        if (debugEnabled) {
            Log.d(TAG, "initTuiAData: " + md);
        }

        if (TextUtils.isEmpty(md)) {
            return;
        }

        long timestamp = System.currentTimeMillis();
        // Math.random lies in [0,1), so n is 1 to 9 and nonce is a multiple of 100000 from 100000
        // to 900000. For example, a random value of 0.5 gives 5.5, which truncates to 5 and a
        // nonce of 500000.
        int n = (int) (1 + 9 * Math.random());
        int nonce = n * 100000;
        String appSecret = "YOUR_APP_SECRET";
        // The signed string lists appSecret, md, nonce and timestamp in that order as key=value
        // pairs joined by &. It uses md before URL encoding, and the secret is signed but not
        // sent.
        StringBuilder temp = new StringBuilder();
        temp.append("appSecret").append("=").append(appSecret).append("&");
        temp.append("md").append("=").append(md).append("&");
        temp.append("nonce").append("=").append(nonce).append("&");
        temp.append("timestamp").append("=").append(timestamp);

        String signature;
        try {
            // SHA-1 hex of that string; if the algorithm is unavailable, no parameters are kept.
            signature = DigestUtils.sha1Hex(temp.toString());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return;
        }

        try {
            // md is URL-encoded with GBK only for the query; if encoding fails, the unencoded
            // value is sent.
            md = URLEncoder.encode(md, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        StringBuilder paramsBuilder = new StringBuilder();
        // Starts with & so it can follow the device_id pair that openTuiA writes. The fields sent
        // are md, nonce, timestamp, signature and deviceId.
        paramsBuilder.append("&").append("md").append("=").append(md).append("&");
        paramsBuilder.append("nonce").append("=").append(nonce).append("&");
        paramsBuilder.append("timestamp").append("=").append(timestamp).append("&");
        paramsBuilder.append("signature").append("=").append(signature).append("&");
        paramsBuilder.append("deviceId").append("=").append(imei);
        tuiAParams = paramsBuilder.toString();
    }

    private void openTuiA() {
        // Reads the event name and base URL from remote properties, using the built-in URL when
        // the setting is empty. It appends the fixed keys, the device id and the stored suffix,
        // then passes the full URL to TuiAActivity.
        if (debugEnabled) Log.d(TAG, "TuiA  onClick: ");
        String adType = PropConfig.getString(getActivity(), "tui_a_url_config.prop", "ad_dot_name", "TuIA");
        ScreenAnalytics.reportEvent("HomePage", adType, "", "", "");
        String url = PropConfig.getString(getActivity(), "tui_a_url_config.prop", "tui_a_ad_root_url", "https://engine.lvehaisen.com/index" +
                "/activity");
        if (TextUtils.isEmpty(url)) {
            url = "https://engine.lvehaisen.com/index/activity";
        }
        StringBuilder paramsBuilder = new StringBuilder();
        paramsBuilder.append("appKey=YOUR_APP_KEY&adslotId=YOUR_ADSLOT_ID").append("&")
                .append("device_id=").append(imei == null ? "" : imei).append(tuiAParams == null ? "" : tuiAParams);
        url = url + "?" + paramsBuilder.toString();
        Intent intent = new Intent(getActivity(), TuiAActivity.class);
        intent.putExtra("TUI_A_AD_URL", url);
        intent.putExtra("ad_type", adType);
        intent.putExtra("money_cat_location", false);
        startActivity(intent);
    }

}
