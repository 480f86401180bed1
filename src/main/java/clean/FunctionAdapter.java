/*
 * Binds a list of Integer item ids into a grid of function tiles, section titles and an ad slot.
 * getDefItemViewType turns each id into a view type, getLayoutRes turns that type into a layout,
 * and onCreateDefViewHolder inflates it. convert then hands each holder to bindItem, which
 * dispatches by id to one binder per tile. Each tile binder first prunes the item view's children
 * with removeViewsExcept, then sets the label and top icon; some also show a red dot from
 * getRedDotView, or a small badge they create once and reuse. The red dot depends on the
 * redDotType given to the constructor and on a per-tile shared-preference flag, while the CPU
 * badge reads cpuTemperature, which setCpuTemperature stores and only the next bind shows.
 */
package clean;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kot.applock.R;
import com.zenlenix.ui.quickadapter.BaseQuickAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.talleren.lib.cpu.CpuThermalHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are keyed by integer ids rather than model objects: 1 to 3 are section titles, 301 is the
 * ad slot, and the other ids handled in bindItem are tiles.
 */
public class FunctionAdapter extends BaseQuickAdapter<Integer, ListViewHolder> {
    /**
     * Static redirect passed to every PatchProxy.proxy call in this class; when a proxy result
     * reports isSupported, the method returns early instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read only by bindCpuCooler; the default 0 keeps the temperature badge hidden until
     * setCpuTemperature stores a positive value.
     */
    private float cpuTemperature = 0;
    /**
     * Decides which tile may show a red dot: bindMemory checks 1, bindJunk 2, bindVirusScan and
     * bindBattery 3, bindAvUpdate 7, bindUpdate 10 and bindActivity 11.
     */
    private int redDotType;
    /**
     * Holds the id most recently passed to bindItem; stays -1 until a non-null id is bound.
     */
    private int itemType = -1;
    private List<TextView> textViews = new ArrayList<>();
    /**
     * The two ad fields are written only by their setters, which rebind every row, and by release,
     * which clears nativeAd.
     */
    private NativeAdWrapper nativeAdWrapper;
    private CacheableAd nativeAd;


    @Override
    public void convert(ListViewHolder holder, Integer item) {
        // Every patched method here opens the same way. It passes its arguments, this, the
        // redirect, a method-specific constant and its parameter and return types to
        // PatchProxy.proxy, and returns at once when the result is supported, skipping the normal
        // body.
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[] { holder, item }, this, redirect, false, 23547, new Class[] { ListViewHolder.class, Object.class }, Void.TYPE).isSupported)
            return;
        // The adapter's bind callback does no work itself; the tile shown for this row is decided
        // entirely by bindItem.
        bindItem(holder, item);
    }

    /**
     * The list goes to the base adapter, which serves it back through getData(). redDotType is
     * fixed for the adapter's lifetime because nothing else in the class assigns it.
     */
    public FunctionAdapter(List<Integer> list, int redDotType) {
        super(list);
        this.redDotType = redDotType;
    }

    /**
     * Dispatches on the row's id. Ids 1 to 3 only set a title, and each listed feature id goes to
     * its binder. An id with no case binds nothing, so a recycled holder keeps whatever it showed
     * before.
     */
    public void bindItem(ListViewHolder holder, Integer itemId) {
        if (PatchProxy.proxy(new Object[] { holder, itemId }, this, changeQuickRedirect, false, 23526, new Class[] { ListViewHolder.class, Integer.class }, Void.TYPE).isSupported)
            return;
        if (itemId != null)
            itemType = itemId;
        switch (itemId) {
            case 1:
                // Title rows are inflated from item_func_title (view type 0), which is where
                // R.id.tv_title is looked up; tile binders use R.id.tv_func instead.
                holder.setText(R.id.tv_title, com.miletix.filesgo.R.string.string_phone_optimize);
                return;
            case 2:
                holder.setText(R.id.tv_title, com.miletix.filesgo.R.string.string_phone_manager);
                return;
            case 3:
                holder.setText(R.id.tv_title, com.miletix.filesgo.R.string.string_advice_use);
                return;
            // Ids from 101 up, apart from 301, get view type 1, so these holders come from
            // item_func_layout.
            case 101:
                 bindCpuCooler(holder);
                return;
            case 102:
                bindMemory(holder);
                return;
            case 103:
                bindNotificationClean(holder);
                return;
            case 104:
                bindJunk(holder);
                return;
            case 105:
                bindVirusScan(holder);
                return;
            case 109:
                bindAvUpdate(holder);
                return;
            case 113:
                bindUpdate(holder);
                return;
            case 114:
                bindFiction(holder);
                return;
            case 115:
                bindActivity(holder);
                return;
            case 116:
                bindBattery(holder);
                return;
            case 118:
                bindWallpaper(holder);
                return;
            case 119:
                bindImageRecycle(holder);
                return;
            case 121:
                bindImageCompress(holder);
                return;
            case 123:
                bindWifiSecurity(holder);
                return;
            case 124:
                bindNetworkAccelerate(holder);
                return;
            case 125:
                bindShortVideo(holder);
                return;
            case 301:
                // Id 301 is the only id getDefItemViewType maps to view type 3, so this holder was
                // inflated from layout_func_ad.
                bindAd(holder);
                return;
            // Ids 106, 107, 108, 110, 111 and 122 share bindPlain, which keeps no dot or badge.
            case 106:
                bindPlain(holder, com.miletix.filesgo.R.string.string_app_lock, com.miletix.filesgo.R.drawable.ic_func_app_lock);
                return;
            case 107:
                bindPlain(holder, com.miletix.filesgo.R.string.string_app_uninstall, com.miletix.filesgo.R.drawable.ic_func_uninstall);
                return;
            case 108:
                bindPlain(holder, com.miletix.filesgo.R.string.string_apk_files, com.miletix.filesgo.R.drawable.ic_func_apk);
                return;
            case 110:
                bindPlain(holder, com.miletix.filesgo.R.string.string_app_manager, com.miletix.filesgo.R.drawable.ic_func_app_manager);
                return;
            case 111:
                bindPlain(holder, com.miletix.filesgo.R.string.string_expert_download, com.miletix.filesgo.R.drawable.ic_func_download);
                return;
            case 122:
                bindPlain(holder, com.miletix.filesgo.R.string.string_hot_news, com.miletix.filesgo.R.drawable.ic_func_news);
                return;
        }
    }

    /**
     * A tile with a label and a top icon only.
     */
    private void bindPlain(ListViewHolder holder, int textRes, int iconRes) {
        // Keeps only the label, so any red dot or badge added while this recycled view showed
        // another tile is removed here.
        removeViewsExcept(holder.itemView, new int[] { com.miletix.filesgo.R.id.tv_func });
        // The label and its icon share one TextView: the icon is set as the top compound drawable
        // at its intrinsic size, and the zeros clear the other three sides.
        holder.setText(com.miletix.filesgo.R.id.tv_func, textRes);
        ((TextView)holder.getView(com.miletix.filesgo.R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
    }

    /**
     * Prunes, sets the label and sets the top icon, with no dot logic. Because the prune keeps
     * main_func_red, a dot already in the reused view is left in whatever visibility it had.
     */
    private void bindShortVideo(ListViewHolder holder) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{holder}, this, redirect, false, 23527, new Class[]{ListViewHolder.class}, Void.TYPE).isSupported)
            return;
        removeViewsExcept(holder.itemView, new int[] { com.miletix.filesgo.R.id.tv_func, com.miletix.filesgo.R.id.main_func_red });
        holder.setText(com.miletix.filesgo.R.id.tv_func, com.miletix.filesgo.R.string.string_short_video_name);
        ((TextView)holder.getView(com.miletix.filesgo.R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, com.miletix.filesgo.R.drawable.ic_func_short_video_clean, 0, 0);
    }

    private void bindNetworkAccelerate(ListViewHolder holder) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{holder}, this, redirect, false, 23528, new Class[]{ListViewHolder.class}, Void.TYPE).isSupported)
            return;
        removeViewsExcept(holder.itemView, new int[] { com.miletix.filesgo.R.id.tv_func, com.miletix.filesgo.R.id.main_func_red });
        holder.setText(com.miletix.filesgo.R.id.tv_func, com.miletix.filesgo.R.string.network_accelerate);
        ((TextView)holder.getView(com.miletix.filesgo.R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, com.miletix.filesgo.R.drawable.ic_func_wifi_acc, 0, 0);
    }

    private void bindAd(ListViewHolder holder) {
    }

    private void bindWifiSecurity(ListViewHolder holder) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{holder}, this, redirect, false, 23529, new Class[]{ListViewHolder.class}, Void.TYPE).isSupported)
            return;
        removeViewsExcept(holder.itemView, new int[] { com.miletix.filesgo.R.id.tv_func, com.miletix.filesgo.R.id.main_func_red });
        holder.setText(com.miletix.filesgo.R.id.tv_func, com.miletix.filesgo.R.string.string_wifi_security);
        ((TextView)holder.getView(com.miletix.filesgo.R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, com.miletix.filesgo.R.drawable.ic_func_wifi, 0, 0);
    }

    private void bindImageCompress(ListViewHolder holder) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{holder}, this, redirect, false, 23530, new Class[]{ListViewHolder.class}, Void.TYPE).isSupported)
            return;
        removeViewsExcept(holder.itemView, new int[] { com.miletix.filesgo.R.id.tv_func, com.miletix.filesgo.R.id.main_func_red });
        holder.setText(com.miletix.filesgo.R.id.tv_func, com.miletix.filesgo.R.string.img_compress);
        ((TextView)holder.getView(com.miletix.filesgo.R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, com.miletix.filesgo.R.drawable.ic_func_compress, 0, 0);
    }

    private void bindImageRecycle(ListViewHolder holder) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{holder}, this, redirect, false, 23531, new Class[]{ListViewHolder.class}, Void.TYPE).isSupported)
            return;
        removeViewsExcept(holder.itemView, new int[] { com.miletix.filesgo.R.id.tv_func, com.miletix.filesgo.R.id.main_func_red });
        holder.setText(com.miletix.filesgo.R.id.tv_func, com.miletix.filesgo.R.string.string_func_image_recycle_label);
        ((TextView)holder.getView(com.miletix.filesgo.R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, com.miletix.filesgo.R.drawable.image_recycle_icon, 0, 0);
    }

    /**
     * The red dot shows only while the preference sp_key_fun_memory_red_dot is false (its default)
     * and redDotType is 1. For example, redDotType 2 hides the dot here and lets the junk tile
     * show its own dot instead, provided that tile's flag is false.
     */
    private void bindMemory(ListViewHolder holder) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{holder}, this, redirect, false, 23532, new Class[]{ListViewHolder.class}, Void.TYPE).isSupported)
            return;
        // The prune keeps main_func_red, so a dot added on an earlier bind is found again by
        // getRedDotView rather than created twice. For the same reason, the else branch must hide
        // it explicitly.
        removeViewsExcept(holder.itemView, new int[] { com.miletix.filesgo.R.id.tv_func, com.miletix.filesgo.R.id.main_func_red });
        holder.setText(com.miletix.filesgo.R.id.tv_func, com.miletix.filesgo.R.string.junk_memory);
        ((TextView)holder.getView(com.miletix.filesgo.R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, com.miletix.filesgo.R.drawable.ic_func_boost, 0, 0);
        if (!DefaultSharedPrefs.getBoolean(context, "sp_key_fun_memory_red_dot", false) && 1 == this.redDotType) {
            getRedDotView((ViewGroup)holder.itemView).setVisibility(View.VISIBLE);
        } else {
            // When no dot has ever been added to this view, the lookup finds nothing to hide, and
            // the null check skips it.
            View view = holder.getView(com.miletix.filesgo.R.id.main_func_red);
            if (view != null)
                view.setVisibility(View.GONE);
        }
    }

    private void bindJunk(ListViewHolder holder) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{holder}, this, redirect, false, 23533, new Class[]{ListViewHolder.class}, Void.TYPE).isSupported)
            return;
        removeViewsExcept(holder.itemView, new int[] { com.miletix.filesgo.R.id.tv_func, com.miletix.filesgo.R.id.main_func_red });
        holder.setText(com.miletix.filesgo.R.id.tv_func, com.miletix.filesgo.R.string.junk_files);
        ((TextView)holder.getView(com.miletix.filesgo.R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, com.miletix.filesgo.R.drawable.ic_func_junk, 0, 0);
        // Same rule as bindMemory, with the flag sp_key_fun_rublish_red_dot and redDotType 2.
        if (!DefaultSharedPrefs.getBoolean(context, "sp_key_fun_rublish_red_dot", false) && 2 == this.redDotType) {
            getRedDotView((ViewGroup)holder.itemView).setVisibility(View.VISIBLE);
        } else {
            View view = holder.getView(com.miletix.filesgo.R.id.main_func_red);
            if (view != null)
                view.setVisibility(View.GONE);
        }
    }

    private void bindVirusScan(ListViewHolder holder) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{holder}, this, redirect, false, 23534, new Class[]{ListViewHolder.class}, Void.TYPE).isSupported)
            return;
        removeViewsExcept(holder.itemView, new int[] { com.miletix.filesgo.R.id.tv_func, com.miletix.filesgo.R.id.main_func_red });
        holder.setText(com.miletix.filesgo.R.id.tv_func, com.miletix.filesgo.R.string.string_av_full_scan);
        ((TextView)holder.getView(com.miletix.filesgo.R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, com.miletix.filesgo.R.drawable.ic_func_scan, 0, 0);
        // Same rule, with the flag sp_key_fun_scan_red_dot and redDotType 3.
        if (!DefaultSharedPrefs.getBoolean(context, "sp_key_fun_scan_red_dot", false) && 3 == this.redDotType) {
            getRedDotView((ViewGroup)holder.itemView).setVisibility(View.VISIBLE);
        } else {
            View view = holder.getView(com.miletix.filesgo.R.id.main_func_red);
            if (view != null)
                view.setVisibility(View.GONE);
        }
    }

    private void bindBattery(ListViewHolder holder) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{holder}, this, redirect, false, 23535, new Class[]{ListViewHolder.class}, Void.TYPE).isSupported)
            return;
        removeViewsExcept(holder.itemView, new int[] { com.miletix.filesgo.R.id.tv_func, com.miletix.filesgo.R.id.main_func_red });
        holder.setText(com.miletix.filesgo.R.id.tv_func, com.miletix.filesgo.R.string.name_battery_save);
        ((TextView)holder.getView(com.miletix.filesgo.R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, com.miletix.filesgo.R.drawable.fun_battery, 0, 0);
        // Uses the flag sp_key_fun_battery_red_dot and also redDotType 3. With redDotType 3 and
        // both flags false, the scan tile and the battery tile each show a dot.
        if (!DefaultSharedPrefs.getBoolean(context, "sp_key_fun_battery_red_dot", false) && 3 == this.redDotType) {
            getRedDotView((ViewGroup)holder.itemView).setVisibility(View.VISIBLE);
        } else {
            View view = holder.getView(com.miletix.filesgo.R.id.main_func_red);
            if (view != null)
                view.setVisibility(View.GONE);
        }
    }

    private void bindWallpaper(ListViewHolder holder) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{holder}, this, redirect, false, 23536, new Class[]{ListViewHolder.class}, Void.TYPE).isSupported)
            return;
        removeViewsExcept(holder.itemView, new int[] { com.miletix.filesgo.R.id.tv_func, com.miletix.filesgo.R.id.main_func_red });
        holder.setText(com.miletix.filesgo.R.id.tv_func, com.miletix.filesgo.R.string.mobile_wallpaper);
        ((TextView)holder.getView(com.miletix.filesgo.R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, com.miletix.filesgo.R.drawable.ic_func_wallpaper, 0, 0);
    }

    /**
     * The label string comes from the com.dranetix.av resources while the icon comes from
     * com.miletix.filesgo.
     */
    private void bindAvUpdate(ListViewHolder holder) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{holder}, this, redirect, false, 23537, new Class[]{ListViewHolder.class}, Void.TYPE).isSupported)
            return;
        removeViewsExcept(holder.itemView, new int[] { com.miletix.filesgo.R.id.tv_func, com.miletix.filesgo.R.id.main_func_red });
        holder.setText(com.miletix.filesgo.R.id.tv_func, com.dranetix.av.R.string.string_av_update_db);
        ((TextView)holder.getView(com.miletix.filesgo.R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, com.miletix.filesgo.R.drawable.ic_func_av_update, 0, 0);
        // Same rule, with the flag sp_key_fun_virus_red_dot and redDotType 7.
        if (!DefaultSharedPrefs.getBoolean(context, "sp_key_fun_virus_red_dot", false) && 7 == this.redDotType) {
            getRedDotView((ViewGroup)holder.itemView).setVisibility(View.VISIBLE);
        } else {
            View view = holder.getView(com.miletix.filesgo.R.id.main_func_red);
            if (view != null)
                view.setVisibility(View.GONE);
        }
    }

    private void bindUpdate(ListViewHolder holder) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{holder}, this, redirect, false, 23538, new Class[]{ListViewHolder.class}, Void.TYPE).isSupported)
            return;
        removeViewsExcept(holder.itemView, new int[] { com.miletix.filesgo.R.id.tv_func, com.miletix.filesgo.R.id.main_func_red });
        holder.setText(com.miletix.filesgo.R.id.tv_func, com.dranetix.av.R.string.string_update);
        ((TextView)holder.getView(com.miletix.filesgo.R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, com.miletix.filesgo.R.drawable.ic_func_update, 0, 0);
        // Same rule, with the flag sp_key_fun_update_red_dot and redDotType 10.
        if (!DefaultSharedPrefs.getBoolean(context, "sp_key_fun_update_red_dot", false) && 10 == this.redDotType) {
            getRedDotView((ViewGroup)holder.itemView).setVisibility(View.VISIBLE);
        } else {
            View view = holder.getView(com.miletix.filesgo.R.id.main_func_red);
            if (view != null)
                view.setVisibility(View.GONE);
        }
    }

    private void bindActivity(ListViewHolder holder) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{holder}, this, redirect, false, 23539, new Class[]{ListViewHolder.class}, Void.TYPE).isSupported)
            return;
        removeViewsExcept(holder.itemView, new int[] { com.miletix.filesgo.R.id.tv_func, com.miletix.filesgo.R.id.main_func_red });
        holder.setText(com.miletix.filesgo.R.id.tv_func, com.lib.notification.R.string.fun_activity_title);
        ((TextView)holder.getView(com.miletix.filesgo.R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, com.miletix.filesgo.R.drawable.fun_activity, 0, 0);
        // Same rule, with the flag sp_key_fun_activity_red_dot and redDotType 11.
        if (!DefaultSharedPrefs.getBoolean(context, "sp_key_fun_activity_red_dot", false) && 11 == this.redDotType) {
            getRedDotView((ViewGroup)holder.itemView).setVisibility(View.VISIBLE);
        } else {
            View view = holder.getView(com.miletix.filesgo.R.id.main_func_red);
            if (view != null)
                view.setVisibility(View.GONE);
        }
    }

    private void bindFiction(ListViewHolder holder) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{holder}, this, redirect, false, 23540, new Class[]{ListViewHolder.class}, Void.TYPE).isSupported)
            return;
        removeViewsExcept(holder.itemView, new int[] { com.miletix.filesgo.R.id.tv_func, com.miletix.filesgo.R.id.main_func_red });
        holder.setText(com.miletix.filesgo.R.id.tv_func, com.lib.notification.R.string.fun_fiction_title);
        ((TextView)holder.getView(com.miletix.filesgo.R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, com.miletix.filesgo.R.drawable.fun_fiction, 0, 0);
        // Unlike the other tiles, this dot ignores redDotType. It shows whenever
        // sp_key_fun_fiction_red_dot is false, and is hidden only once that flag is true.
        if (!DefaultSharedPrefs.getBoolean(context, "sp_key_fun_fiction_red_dot", false)) {
            (getRedDotView((ViewGroup)holder.itemView)).setVisibility(View.VISIBLE);
        } else {
            View view = holder.getView(com.miletix.filesgo.R.id.main_func_red);
            if (view != null)
                view.setVisibility(View.GONE);
        }
    }

    private void bindNotificationClean(ListViewHolder holder) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{holder}, this, redirect, false, 23541, new Class[]{ListViewHolder.class}, Void.TYPE).isSupported)
            return;
        // The prune keeps the "new" badge (drawer_item_notification) but not main_func_red, so a
        // red dot left by a previous tile in this view is removed.
        removeViewsExcept(holder.itemView, new int[] { com.miletix.filesgo.R.id.tv_func, com.miletix.filesgo.R.id.drawer_item_notification });
        holder.setText(com.miletix.filesgo.R.id.tv_func, com.lib.notification.R.string.string_notification_clean);
        ((TextView)holder.getView(com.miletix.filesgo.R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, com.miletix.filesgo.R.drawable.ic_func_nc, 0, 0);
        // The badge is found by its id; null means this item view has not received one yet.
        TextView tvText = (TextView)holder.getView(com.miletix.filesgo.R.id.drawer_item_notification);
        long state = AppContextHolder.getState();
        // The badge shows only when all three conditions hold: first_enter_nc_func is still false,
        // notification access is not enabled, and the state is 0 or 101. Any other combination
        // hides an existing badge.
        if (!DefaultSharedPrefs.getBoolean(this.context, "first_enter_nc_func", false) && !NotificationAccess.isEnabled(this.context) && (state == 0L || 101L == state)) {
            if (tvText == null) {
                // Created once per item view and given the badge id, so the next bind finds it and
                // the prune keeps it.
                tvText = new TextView(this.context);
                // itemView must be a ViewGroup, or the cast when adding throws ClassCastException.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
                // Places the badge 15dp to the left and 5dp below the horizontally centred
                // position, with 5dp side padding and 1dp top and bottom padding around 7sp text.
                layoutParams.setMargins(DensityUtils.dp2px(this.context, 15.0F), DensityUtils.dp2px(this.context, 5.0F), 0, 0);
                tvText.setPadding(DensityUtils.dp2px(this.context, 5.0F), DensityUtils.dp2px(this.context, 1.0F), DensityUtils.dp2px(this.context, 5.0F), DensityUtils.dp2px(this.context, 1.0F));
                tvText.setId(com.miletix.filesgo.R.id.drawer_item_notification);
                tvText.setBackgroundResource(com.miletix.filesgo.R.drawable.notification_new_fun_bg);
                tvText.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                tvText.setText("new");
                tvText.setTextSize(7.0F);
                ((ViewGroup)holder.itemView).addView(tvText, layoutParams);
            }
            // Visibility is set on every bind because a reused badge may have been hidden on an
            // earlier bind.
            tvText.setVisibility(View.VISIBLE);
        } else if (tvText != null) {
            tvText.setVisibility(View.GONE);
        }
    }

    /**
     * This binder keeps the temperature badge when it calls removeViewsExcept, so the badge created
     * below survives rebinding and is found again by its id.
     */
    private void bindCpuCooler(ListViewHolder holder) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{holder}, this, redirect, false, 23542, new Class[]{ListViewHolder.class}, Void.TYPE).isSupported)
            return;
        removeViewsExcept(holder.itemView, new int[] { com.miletix.filesgo.R.id.tv_func, com.miletix.filesgo.R.id.drawer_item_cpu_temp });
        holder.setText(com.miletix.filesgo.R.id.tv_func, com.miletix.filesgo.R.string.cpu_cooler);
        ((TextView)holder.getView(com.miletix.filesgo.R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, com.miletix.filesgo.R.drawable.ic_func_cpu, 0, 0);
        // Same reuse pattern as the notification badge: a null lookup means the badge must be
        // built and added below.
        TextView tvText = (TextView)holder.getView(com.miletix.filesgo.R.id.drawer_item_cpu_temp);
        // A temperature of 0 (the default) or below hides the badge; any positive value shows it.
        if (this.cpuTemperature > 0.0F) {
            if (tvText == null) {
                tvText = new TextView(this.context);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
                layoutParams.setMargins(DensityUtils.dp2px(this.context, 15.0F), DensityUtils.dp2px(this.context, 5.0F), 0, 0);
                tvText.setPadding(DensityUtils.dp2px(this.context, 5.0F), DensityUtils.dp2px(this.context, 1.0F), DensityUtils.dp2px(this.context, 5.0F), DensityUtils.dp2px(this.context, 1.0F));
                tvText.setTextColor(Color.parseColor("#cc282837"));
                tvText.setTextSize(7.0F);
                tvText.setId(com.miletix.filesgo.R.id.drawer_item_cpu_temp);
                ((ViewGroup)holder.itemView).addView(tvText,layoutParams);
            }
            tvText.setVisibility(View.VISIBLE);
            // The level comes from CpuThermalHelper using the application context. Level 1 selects
            // cpu_overheat_bg, and every other level selects cpu_overheat_bg_black.
            int levelType = CpuThermalHelper.getThermalLevel(this.context.getApplicationContext(), this.cpuTemperature);
            tvText.setBackgroundResource((1 == levelType) ? com.miletix.filesgo.R.drawable.cpu_overheat_bg : com.miletix.filesgo.R.drawable.cpu_overheat_bg_black);
            // The float is concatenated as is, so 45.5F shows "45.5℃" and 45F shows "45.0℃".
            tvText.setText(this.cpuTemperature + "℃");
        } else if (tvText != null) {
            tvText.setVisibility(View.GONE);
        }
    }

    /**
     * The view type comes from getDefItemViewType and is mapped to a layout by getLayoutRes before
     * the base adapter's createBaseViewHolder inflates it into parent.
     */
    @Override
    public ListViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // For methods that return a value, the proxy result carries it: when supported,
        // result.result is cast to the return type and returned.
        PatchProxyResult result = PatchProxy.proxy(new Object[] { parent, Integer.valueOf(viewType) }, this, redirect, false, 23543, new Class[] { ViewGroup.class, int.class }, ListViewHolder.class);
        if (result.isSupported)
            return (ListViewHolder)result.result;
        return createBaseViewHolder(parent, getLayoutRes(viewType));
    }


    /**
     * Maps ids to view types. Ids 1, 2 and 3 give 0 (title), 301 gives 3 (ad slot), and every
     * other id gives 1; for example, 104 gives 1 and is therefore inflated from item_func_layout.
     */
    @Override
    public int getDefItemViewType(int position) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, redirect, false, 23544, new Class[]{int.class}, int.class);
        if (result.isSupported)
            return ((Integer)result.result).intValue();
        // The position must be a valid index into getData(). The stored Integer is unboxed here,
        // so the list must not hold null.
        int item = getData().get(position);
        switch (item) {
            case 1:
            case 2:
            case 3:
                return 0;
            case 301:
                return 3;
        }
        return 1;
    }

    /**
     * View type 0 gives item_func_title, 1 gives item_func_layout and 3 gives layout_func_ad. Any
     * other type, such as 2, falls back to item_func_text.
     */
    private int getLayoutRes(int viewType) {
        switch (viewType) {
            case 0:
                return com.miletix.filesgo.R.layout.item_func_title;
            case 1:
                return com.miletix.filesgo.R.layout.item_func_layout;
            case 3:
                return com.miletix.filesgo.R.layout.layout_func_ad;
        }
        return com.miletix.filesgo.R.layout.item_func_text;
    }

    /**
     * Only stores the value and does not notify, so the badge changes when the CPU tile is next
     * bound, for example after a notify call on the adapter.
     */
    public void setCpuTemperature(float temp) {
        this.cpuTemperature = temp;
    }

    /**
     * The ad of the ad slot; null drops it.
     */
    public void setNativeAdWrapper(NativeAdWrapper nativeAdWrapper) {
        // Calls notifyDataSetChanged, so every visible row is rebound through convert and
        // bindItem.
        this.nativeAdWrapper = nativeAdWrapper;
        notifyDataSetChanged();
    }

    public void setNativeAd(CacheableAd nativeAd) {
        // Like setNativeAdWrapper, stores the value and rebinds every visible row.
        this.nativeAd = nativeAd;
        notifyDataSetChanged();
    }

    /**
     * Lets go of the shown ad when the tab leaves the screen.
     */
    public void release() {
        // Only clears the reference; unlike the setters, it does not call notifyDataSetChanged.
        nativeAd = null;
    }


    /**
     * Returns the existing dot found by id, or creates one and adds it, so repeated binds of the
     * same view never stack dots.
     */
    public View getRedDotView(ViewGroup viewGroup) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[] { viewGroup }, this, redirect, false, 23545, new Class[] { ViewGroup.class }, View.class);
        if (result.isSupported)
            return (View)result.result;
        // findViewById searches viewGroup itself and its whole subtree, not only direct children.
        if (viewGroup.findViewById(com.miletix.filesgo.R.id.main_func_red) != null)
            return viewGroup.findViewById(com.miletix.filesgo.R.id.main_func_red);
        View viewDot = new View(this.context);
        // The dot is 6dp square, centred horizontally with a 15dp left and 5dp top margin, the
        // same offsets the badges use.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(this.context, 6.0F), DensityUtils.dp2px(this.context, 6.0F), Gravity.CENTER_HORIZONTAL);
        layoutParams.setMargins(DensityUtils.dp2px(this.context, 15.0F), DensityUtils.dp2px(this.context, 5.0F), 0, 0);
        viewDot.setPadding(DensityUtils.dp2px(this.context, 5.0F), DensityUtils.dp2px(this.context, 1.0F), DensityUtils.dp2px(this.context, 5.0F), DensityUtils.dp2px(this.context, 1.0F));
        viewDot.setId(com.miletix.filesgo.R.id.main_func_red);
        viewDot.setBackgroundResource(com.miletix.filesgo.R.drawable.red_dot);
        // Added as the last child. The id set above is what lets removeViewsExcept keep the dot
        // and later lookups find it.
        viewGroup.addView(viewDot, layoutParams);
        return viewDot;
    }

    /**
     * Removes every direct child of view whose id is not in ids, leaving grandchildren untouched.
     * A view that is not a ViewGroup is left as is, and an empty ids array removes every child.
     */
    private void removeViewsExcept(View view, int... ids) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[] { view, ids }, this, redirect, false, 23546, new Class[] { View.class, int[].class }, void.class).isSupported)
            return;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
                View iChild = ((ViewGroup)view).getChildAt(i);
                boolean found = false;
                // Linear scan of ids. A child with no id (View.NO_ID) is removed unless that value
                // is itself in ids.
                for (int id : ids) {
                    if (((ViewGroup)view).getChildAt(i).getId() == id) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    ((ViewGroup)view).removeView(iChild);
                    // After a removal, later children shift left by one, so i-- makes the loop
                    // re-examine index i. For example, with children [tv_func, dot, badge] and ids
                    // {tv_func}: i=0 keeps tv_func; i=1 removes the dot, the badge moves to index
                    // 1, and i-- then i++ revisits it and removes it. The count is now 1, so the
                    // loop ends.
                    i--;
                }
            }
    }
}
