/*
 * Builds the home drawer menu. On construction it inflates the layout, fills a fixed list of one
 * gap row plus nine typed drawer items, and binds them to a RecyclerView through CleanAdapter and
 * DrawerHolderFactory. A tap reaches the shared item listener, which switches on the item type to
 * log analytics and start a screen or task from the host activity, then notifies the
 * OnHandledCallback. setActivity must be called first, because the listener ignores taps while the
 * activity is null.
 */
package com.miletix.filesgo.ui.main.drawer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import clean.AdHelper;
import clean.ScreenAnalytics;
import clean.CleanAdapter;
import clean.CleanItem;
import clean.DbUpdateController;
import clean.DrawerHolderFactory;
import clean.DrawerItem;
import clean.DrawerItemViewHolder;
import clean.EventBusHolder;
import clean.GapDrawerItem;
import clean.NotificationCleanEvent;
import clean.NotificationHelper;
import clean.StartupTask;

import com.dranetix.av.ui.activity.AntivirusFullScanActivity;
import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.boost.NotificationBoostActivity;
import com.miletix.filesgo.ui.cleaner.appmanager.AppManagerActivity;
import com.miletix.filesgo.ui.setting.SettingActivity;
import com.miletix.filesgo.ui.ui.CpuScanActivity;
import com.selritec.scanner.base.RubbishCleanScanActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页抽屉菜单
 */
public class MainDrawerView extends FrameLayout implements View.OnClickListener {
    /**
     * Holds the context from construction. It is used by the adapter, the layout manager, the ad
     * position lookup and the update check.
     */
    private Context context;
    /**
     * Holds the host activity given through setActivity. Every launch goes through it, so taps do
     * nothing until it is set.
     */
    private Activity activity;

    private RecyclerView recyclerView;
    private CleanAdapter adapter;
    /**
     * The adapter receives this list by reference. It is filled once, before the adapter is
     * created, in row order.
     */
    private List<CleanItem> items = new ArrayList<>();

    /**
     * The handler reacts only to messages with what equal to 1, which fire the same onHandled
     * callback as a tap. Any other message code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (callback != null) {
                    callback.onHandled();
                }
            }
        }
    };

    /**
     * The callback is optional and may stay null; both call sites check for null before using it.
     */
    private OnHandledCallback callback;

    public void setCallback(OnHandledCallback callback) {
        this.callback = callback;
    }

    public MainDrawerView(Context context) {
        super(context);
        init(context);
    }

    public MainDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MainDrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        initViews(context);
    }

    /**
     * Items must be added before the adapter is built, because the adapter takes the list in its
     * constructor. Storing the context here lets the click listener use it later.
     */
    private void initViews(Context context) {
        View view = inflate(context, R.layout.layout_main_drawer, this);
        this.context = context;
        recyclerView = view.findViewById(R.id.rlv);
        addMenuItems();
        adapter = new CleanAdapter(this.context, items, new DrawerHolderFactory());
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * The order here sets the row order: the gap row first, then types 1, 2, 3, 5, 9, 10, 6, 7 and
     * 8. The switch below has one case for each of these nine types.
     */
    private void addMenuItems() {
        items.add(new GapDrawerItem());
        items.add(new DrawerItem(1, itemClickListener));
        items.add(new DrawerItem(2, itemClickListener));
        items.add(new DrawerItem(3, itemClickListener));
        items.add(new DrawerItem(5, itemClickListener));
        items.add(new DrawerItem(9, itemClickListener));
        items.add(new DrawerItem(10, itemClickListener));
        items.add(new DrawerItem(6, itemClickListener));
        items.add(new DrawerItem(7, itemClickListener));
        items.add(new DrawerItem(8, itemClickListener));
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Field initializers run before the constructor body calls init. The listener therefore
     * already exists when addMenuItems passes it to each DrawerItem.
     */
    private DrawerItemViewHolder.OnItemClickListener itemClickListener = new DrawerItemViewHolder.OnItemClickListener() {
        @Override
        public void onItemClick(DrawerItem item) {
            // A tap before setActivity, or one with a null item, returns here and also skips the
            // onHandled callback.
            if (activity == null || item == null) {
                return;
            }
            switch (item.type) {
                case 1:
                    ScreenAnalytics.logClick("AdvancedFeatures", "Junk Files", null);
                    Intent junkIntent = new Intent(activity, RubbishCleanScanActivity.class);
                    // The source extra sent here is AdvancedFeatures; the CPU case sends HomePage
                    // instead.
                    junkIntent.putExtra("key_statistic_constants_from_source", "AdvancedFeatures");
                    activity.startActivity(junkIntent);
                    break;
                case 2:
                    // Opens the notification cleaner through the helper, then posts a
                    // NotificationCleanEvent on the shared event bus.
                    NotificationHelper.openNotificationCleaner(activity);
                    EventBusHolder.getInstance().post(new NotificationCleanEvent());
                    ScreenAnalytics.logClick("AdvancedFeatures", "Notification Cleaner", null);
                    break;
                case 3:
                    ScreenAnalytics.logClick("AdvancedFeatures", "APP Manager", null);
                    Intent appIntent = new Intent(activity, AppManagerActivity.class);
                    activity.startActivity(appIntent);
                    break;
                case 5:
                    ScreenAnalytics.logClick("AdvancedFeatures", "Full Scan", null);
                    // Logs a menu page-view event that carries the ad position info for 315. The
                    // scan then starts for a result with request code 3, which goes back to the
                    // host activity.
                    ScreenAnalytics.logMenuEvent("Menu", "Full Scan", "FullScan",
                            "3020004", AdHelper.getPositionInfo(context, 315), "PV", "");
                    Intent intent = new Intent(activity, AntivirusFullScanActivity.class);
                    intent.putExtra("AD_FROM_SOURCE", "Menu");
                    activity.startActivityForResult(intent, 3);
                    break;
                case 9:
                    ScreenAnalytics.logClick("AdvancedFeatures", "Cpu Cooler", null);
                    Intent cpuIntent = new Intent(activity, CpuScanActivity.class);
                    // CLEAR_TOP clears any activities above an existing CpuScanActivity in the
                    // task. The temp value of -1f and the from value of 1 are passed as extras.
                    cpuIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    cpuIntent.putExtra("key_statistic_constants_from_source", "HomePage");
                    cpuIntent.putExtra("temp", -1f);
                    cpuIntent.putExtra("from", 1);
                    activity.startActivity(cpuIntent);
                    break;
                case 10:
                    // This is the only case that starts a screen without logging a click.
                    Intent boostIntent = new Intent(activity, NotificationBoostActivity.class);
                    activity.startActivity(boostIntent);
                    break;
                case 6:
                    // Each tap creates a new controller, named with the Menu page before the
                    // update starts.
                    DbUpdateController controller = new DbUpdateController(activity);
                    controller.setPageName("Menu");
                    controller.startUpdate();
                    ScreenAnalytics.logClick("AdvancedFeatures", "Virus Definition Update", null);
                    break;
                case 7:
                    ScreenAnalytics.logClick("AdvancedFeatures", "Update", null);
                    // The update check runs with the stored view context rather than the activity.
                    StartupTask.checkForUpdate(context);
                    break;
                case 8:
                    ScreenAnalytics.logClick("AdvancedFeatures", "Settings", null);
                    Intent settingsIntent = new Intent(activity, SettingActivity.class);
                    activity.startActivity(settingsIntent);
                    break;
                default:
                    break;
            }

            // This runs after every non-ignored tap, including unknown types that fall to default.
            if (callback != null) {
                callback.onHandled();
            }
        }
    };

    /**
     * The host implements this to learn that a drawer tap, or a message with what equal to 1, was
     * handled.
     */
    public interface OnHandledCallback {
        void onHandled();
    }

    /**
     * The activity must be set before taps launch anything, and this view keeps the reference for
     * as long as it lives.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
