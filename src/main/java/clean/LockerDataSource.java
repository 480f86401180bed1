package clean;

import android.content.Context;

import java.util.ArrayList;

/**
 * What the lock screen asks of the app: device statistics, thresholds, its pages and the screens
 * its buttons open.
 */
public interface LockerDataSource {
    float getCpuTemperature();

    JunkSummary getJunkSummary(Context context);

    float getMemoryUsagePercent();

    boolean isMemoryHigh(float percent);

    long getRubbishSize();

    String formatSize(long size);

    boolean isRubbishLarge(long size);

    float getStorageUsagePercent();

    void openCpuScan(Context context);

    void openNotificationBoost(Context context);

    void openRubbishClean(Context context);

    ArrayList<String> getFastActivityNames();

    ArrayList<String> getSecondaryActivityNames();

    void openAntivirusScan(Context context);

    int getClickThreshold();

    void openCustomerService(Context context);
}
