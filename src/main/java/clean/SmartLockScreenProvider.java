/*
 * Supplies the lock screen with device figures and launch actions: CPU temperature, memory and
 * storage usage, junk and antivirus counts, and intents that open cleanup screens. The memory
 * limit and the click count come from locker_new.prop, with fallbacks passed in code. The two
 * activity-name lists are built on first request and kept in fields. Every other value is read
 * again on each call.
 */
package clean;

import android.content.Context;
import android.content.Intent;

import com.dranetix.av.ui.activity.AntiVirusFastScanActivity;
import com.miletix.filesgo.ui.bart.EsmeraldaActivity;
import com.miletix.filesgo.ui.boost.NotificationBoostActivity;
import com.miletix.filesgo.ui.harry.PatriciaActivity;
import com.miletix.filesgo.ui.howard.IvesActivity;
import com.miletix.filesgo.ui.jeremiah.CrownActivity;
import com.miletix.filesgo.ui.joyce.MoorishActivity;
import com.miletix.filesgo.ui.kelvin.AnastasiaActivity;
import com.miletix.filesgo.ui.sander.FieryActivity;
import com.miletix.filesgo.ui.setting.CustomerServiceActivity;
import com.miletix.filesgo.ui.southey.MadelineActivity;
import com.miletix.filesgo.ui.trollpoe.MagnusActivity;
import com.miletix.filesgo.ui.ui.CpuScanActivity;
import com.miletix.filesgo.ui.ui.MainUiController;
import com.miletix.filesgo.ui.wilhelmina.RespectedActivity;
import com.miletix.filesgo.utils.FlagHelper;
import com.miletix.filesgo.utils.StorageUtil;
import com.selritec.scanner.base.RubbishCleanScanActivity;
import com.talleren.lib.cpu.CpuThermalHelper;

import java.util.ArrayList;

public class SmartLockScreenProvider implements LockerDataSource {
    private ArrayList<String> fastActivityNames;
    private ArrayList<String> secondaryActivityNames;

    @Override
    public float getCpuTemperature() {
        float temperature = 0;
        Context context = AppContextHolder.getContext();
        try {
            CpuThermalHelper thermalHelper = CpuThermalHelper.getInstance(context);
            if (thermalHelper != null) {
                temperature = thermalHelper.getTemperature();
            }
        } catch (Exception e) {
            // 获取失败时使用默认值
        }

        // A failure, a null helper or a reading of 0 or below all give 54, so callers never get a
        // non-positive temperature. For example, a reading of -1 returns 54.
        return temperature <= 0 ? 54 : temperature;
    }

    @Override
    public JunkSummary getJunkSummary(Context context) {
        JunkSummary data = new JunkSummary();
        // combinedCount is junkCount plus pendingCount, for example 2 + 3 = 5. totalCount is not
        // part of that sum.
        data.totalCount = AvManagerFacade.getScanState(context);
        data.junkCount = FlagHelper.checkEnabled(context);
        data.pendingCount = AvManagerFacade.getAvInfoCount();
        data.combinedCount = data.junkCount + data.pendingCount;

        return data;
    }

    @Override
    public float getMemoryUsagePercent() {
        // The helper's value is multiplied by 100; for example, 0.72 becomes 72.
        return MainUiController.getMemoryUsagePercent(AppContextHolder.getContext(), 1) * 100;
    }

    @Override
    public boolean isMemoryHigh(float percent) {
        // The test is strictly greater than the limit. With the fallback limit of 60, a reading of
        // exactly 60 is not high.
        float critical = PropConfig.getFloat(AppContextHolder.getContext(), "locker_new.prop", "memory_out", 60.0f);
        return percent > critical;
    }

    @Override
    public long getRubbishSize() {
        return PrefHelper.getLong(AppContextHolder.getContext(), "sp_key_rubbish_size", 0L);
    }

    @Override
    public String formatSize(long size) {
        // A size of zero or below gives null instead of a formatted string, so callers must handle
        // null.
        if (size <= 0) {
            return null;
        }

        return SizeFormatter.format(size);
    }

    @Override
    public boolean isRubbishLarge(long size) {
        // The size counts as large from 50 megabytes upward, after SizeFormatter converts it.
        return SizeFormatter.toMegabytes(size) >= 50;
    }

    @Override
    public float getStorageUsagePercent() {
        final Context context = AppContextHolder.getContext();
        long[] sizes = StorageUtil.getStorageSizes(context);
        // The array must have two entries, the first non-negative and the second positive, which
        // also rules out division by zero. Otherwise 0 is returned.
        if (sizes.length > 1 && (sizes[0] >= 0 && sizes[1] > 0)) {
            float usage = (float) sizes[0] / sizes[1];
            // The ratio is capped at 1.0 before scaling. For example, 30 over 20 gives 1.5, which
            // is capped and returned as 100.
            usage = Math.min(usage, 1.0f) * 100;
            return usage;
        }
        return 0f;
    }

    @Override
    public void openCpuScan(Context context) {
        Intent intent = new Intent(context, CpuScanActivity.class);
        // Like the other cleanup launches here, this sets extra_show_when_locked to true and adds
        // no new-task flag. The context passed in must therefore be able to start activities
        // directly, such as an Activity.
        intent.putExtra("extra_show_when_locked", true);
        context.startActivity(intent);
    }

    @Override
    public void openNotificationBoost(Context context) {
        Intent intent = new Intent(context, NotificationBoostActivity.class);
        intent.putExtra("extra_show_when_locked", true);
        context.startActivity(intent);
    }

    @Override
    public void openRubbishClean(Context context) {
        Intent intent = new Intent(context, RubbishCleanScanActivity.class);
        intent.putExtra("extra_show_when_locked", true);
        // The source extra records that this launch came from SmartLock.
        intent.putExtra("key_statistic_constants_from_source", "SmartLock");
        context.startActivity(intent);
    }

    @Override
    public ArrayList<String> getFastActivityNames() {
        // The list is built only on the first call. After that the same list object is returned,
        // so any change a caller makes to it persists.
        if (fastActivityNames == null) {
            fastActivityNames = new ArrayList<>();
            fastActivityNames.add(AnastasiaActivity.class.getName());
            fastActivityNames.add(CrownActivity.class.getName());
            fastActivityNames.add(MoorishActivity.class.getName());
            fastActivityNames.add(MadelineActivity.class.getName());
            fastActivityNames.add(EsmeraldaActivity.class.getName());
        }

        return fastActivityNames;
    }

    @Override
    public ArrayList<String> getSecondaryActivityNames() {
        if (secondaryActivityNames == null) {
            secondaryActivityNames = new ArrayList<>();
            secondaryActivityNames.add(PatriciaActivity.class.getName());
            secondaryActivityNames.add(IvesActivity.class.getName());
            secondaryActivityNames.add(MagnusActivity.class.getName());
            secondaryActivityNames.add(RespectedActivity.class.getName());
            secondaryActivityNames.add(FieryActivity.class.getName());
        }

        return secondaryActivityNames;
    }

    /***
     * 杀毒快速扫描
     *
     * @param context
     */
    @Override
    public void openAntivirusScan(Context context) {
        // The event is logged before the intent is built, so it is recorded even if the activity
        // fails to start.
        StatsReporter.logEvent("Lockscreen", "Anti Virus", null);
        Intent intent = new Intent(context, AntiVirusFastScanActivity.class);
        intent.putExtra("extra_show_when_locked", true);
        intent.putExtra("AD_FROM_SOURCE", "SmartLock");
        context.startActivity(intent);
    }

    @Override
    public int getClickThreshold() {
        // 5 is passed as the fallback value for click_count.
        return PropConfig.getInt(AppContextHolder.getContext(), "locker_new.prop", "click_count", 5);
    }

    /**
     * 进入客服页面
     *
     * @param context
     */
    @Override
    public void openCustomerService(Context context) {
        // Unlike the other launches, this goes through CustomerServiceActivity.start with true and
        // adds no extras here.
        CustomerServiceActivity.start(context, true);
    }
}
