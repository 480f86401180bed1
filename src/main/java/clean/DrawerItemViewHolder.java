/*
 * Binds a DrawerItem to a drawer row by mapping the item's type to a title string and an icon
 * drawable, and forwards clicks on the row's root view to the item's listener. For type 9 it also
 * reads the CPU temperature. When that reading is positive, it shows it in a badge whose
 * background switches to the overheat drawable at thermal level 1. The bound item is kept in a
 * field so onClick can pass that same object to its listener.
 */
package clean;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miletix.filesgo.R;
import com.talleren.lib.cpu.CpuThermalHelper;

public class DrawerItemViewHolder extends BaseViewHolder implements View.OnClickListener {

    private TextView title;
    private ImageView icon;
    private DrawerItem item;
    private Context context;
    private CpuThermalHelper cpuInfo;
    private TextView cpuTemp;

    public DrawerItemViewHolder(Context context, View view) {
        super(view);
        this.context = context;
        title = view.findViewById(R.id.name);
        icon = view.findViewById(com.nox.R.id.icon);
        cpuTemp = view.findViewById(R.id.drawer_item_cpu_temp);
        // The whole row is the click target, not just the title or icon, and onClick ignores which
        // view fired.
        view.findViewById(com.clean.files.R.id.root).setOnClickListener(this);
    }

    @Override
    public void bind(CardItem item) {
        super.bind(item);
        // super.bind runs for every item first; anything that is not a DrawerItem stops here and
        // leaves the row's views and the stored item as they were.
        if (item == null || !(item instanceof DrawerItem)) {
            return;
        }
        this.item = (DrawerItem) item;
        if (title != null) {
            title.setText(context.getString(getTitleRes(this.item.type)));
        }

        if (icon != null) {
            ImageLoader.with(context).load(getIconRes(this.item.type)).into(icon);
        }
        // Rows are recycled, so the badge is hidden on every bind and turned back on only for type
        // 9; otherwise a reused row could keep an earlier temperature.
        cpuTemp.setVisibility(View.GONE);
        if (this.item.type == 9) {
            showCpuTemperature();
        }
    }

    private void showCpuTemperature() {
        float temp = 0f;
        try {
            // Any exception from getting the helper or reading the temperature is dropped, which
            // leaves temp at its starting 0.
            cpuInfo = CpuThermalHelper.getInstance(context);
            temp = cpuInfo.getTemperature();
        } catch (Exception ignored) {
        }
        int bg = R.drawable.cpu_overheat_bg_black;
        int temperatureStatus = CpuThermalHelper.getThermalLevel(context, temp);
        // 1 表示过热
        if (1 == temperatureStatus) {
            bg = R.drawable.cpu_overheat_bg;
        }
        // Zero or negative readings leave the badge hidden. For example, a failed read gives 0f,
        // and the row then shows only its title and icon.
        if (temp > 0f) {
            String show = UnitUtils.convertAndFormatTemperature(context, temp, 1);
            this.cpuTemp.setVisibility(View.VISIBLE);
            this.cpuTemp.setText(show);
            this.cpuTemp.setBackgroundResource(bg);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks before the first successful bind, or on an item built without a listener, are
        // ignored.
        if (item != null && item.listener != null) {
            item.listener.onItemClick(item);
        }
    }

    /**
     * Maps a drawer type to its title string. Types 1 to 10 are covered, and any other type
     * returns 0, the value no resource uses.
     */
    private int getTitleRes(int type) {
        int res = 0;
        switch (type) {
            case 10:
                res = R.string.junk_memory;
                break;
            case 1:
                res = R.string.junk_files;
                break;
            case 2:
                res = R.string.item_main_notification_title;
                break;
            case 3:
                res = R.string.string_app_manager;
                break;
            case 4:
                res = R.string.string_system_cache;
                break;
            case 5:
                res = R.string.string_av_full_scan;
                break;
            case 7:
                res = com.clean.files.R.string.string_update;
                break;
            case 6:
                res = com.dranetix.av.R.string.string_av_update_db;
                break;
            case 8:
                res = R.string.string_setting;
                break;
            case 9:
                res = R.string.cpu_cooler;
                break;
            default:
                break;
        }
        return res;
    }

    /**
     * Uses the same type keys as getTitleRes but returns drawables for ImageLoader; unmatched
     * types return 0.
     */
    private int getIconRes(int type) {
        int res = 0;
        switch (type) {
            case 10:
                res = com.clean.files.R.drawable.ic_drawer_memory_boost;
                break;
            case 1:
                res = com.clean.files.R.drawable.ic_drawer_junk_files;
                break;
            case 2:
                res = com.clean.files.R.drawable.ic_drawer_notifications_cleaner;
                break;
            case 3:
                res = com.clean.files.R.drawable.ic_drawer_app_manager;
                break;
            case 4:
                res = com.clean.files.R.drawable.ic_drawer_clean_system_cache;
                break;
            case 5:
                res = com.clean.files.R.drawable.ic_drawer_full_scan;
                break;
            case 7:
                res = com.clean.files.R.drawable.ic_drawer_update;
                break;
            case 6:
                res = com.clean.files.R.drawable.ic_drawer_virus_defintion_update;
                break;
            case 8:
                res = com.clean.files.R.drawable.ic_drawer_setting;
                break;
            case 9:
                res = com.clean.files.R.drawable.ic_drawer_cpu_cooler;
                break;
            default:
                break;
        }
        return res;
    }

    /**
     * Receives the clicked item itself, so the receiver can branch on its type.
     */
    public interface OnItemClickListener {
        void onItemClick(DrawerItem item);
    }


}
