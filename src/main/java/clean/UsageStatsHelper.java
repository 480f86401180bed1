/*
 * Matches installed apps against system usage statistics. getRecentlyUsedApps queries yearly
 * buckets over three years and keeps apps with a record after a fixed cutoff. It then moves apps
 * used in the last 28 days into the caller's recentApps and returns the rest. getUsedAppsLastMonth
 * queries weekly buckets over 28 days, returns the apps that have a record and removes them from
 * the caller's userApps. Both methods write the last-used time into each matched AppInfo.
 */
package clean;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class UsageStatsHelper {

    public static List<AppInfo> getRecentlyUsedApps(Context context, List<AppInfo> userApps, List<AppInfo> recentApps) {
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, -3);
        List<UsageStats> statsList = manager.queryUsageStats(
                UsageStatsManager.INTERVAL_YEARLY,
                cal.getTimeInMillis(),
                System.currentTimeMillis()
        );

        List<AppInfo> result = new ArrayList<>();

        HashSet<AppInfo> filtered = new HashSet<>();

        // With no stats, the method returns before touching userApps or recentApps.
        if (statsList.isEmpty()) {
            return result;
        }

        for (AppInfo app : userApps) {
            for (UsageStats stat : statsList) {
                // An app can match several buckets, and each match overwrites lastTimeUsed. The
                // value kept therefore comes from the last matching stat in list order, which is
                // not necessarily the latest time. The HashSet keeps each app once, based on
                // AppInfo's equals and hashCode.
                if (stat.getPackageName().equals(app.packageName)
                        && stat.getLastTimeUsed() > 1262275200000L) {
                    app.lastTimeUsed = stat.getLastTimeUsed();
                    filtered.add(app);
                }
            }
        }

        // HashSet iteration order is unspecified, so the order of result does not follow the order
        // of userApps.
        result.addAll(filtered);

        // The 28L makes this long arithmetic: 2,419,200,000 ms exceeds the int maximum of
        // 2,147,483,647.
        long threshold = System.currentTimeMillis() - 28L * 24 * 60 * 60 * 1000;  // 最近28天内

        for (Iterator<AppInfo> iterator = result.iterator(); iterator.hasNext(); ) {
            AppInfo appInfo = iterator.next();
            // Apps used inside the window move to recentApps, which is appended to and never
            // cleared. The returned list keeps only apps last used before the window.
            if (appInfo.lastTimeUsed > threshold) {
                iterator.remove();
                recentApps.add(appInfo);
            }

        }

        return result;
    }


    public static List<AppInfo> getUsedAppsLastMonth(Context context, List<AppInfo> userApps) {
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);

        Calendar cal = Calendar.getInstance();
        // Moves back 28 calendar days from now.
        cal.add(Calendar.DATE, -28);
        List<UsageStats> statsList = manager.queryUsageStats(
                UsageStatsManager.INTERVAL_WEEKLY,
                cal.getTimeInMillis(),
                System.currentTimeMillis()
        );

        List<AppInfo> result = new ArrayList<>();
        // 去重集合
        HashSet<AppInfo> filtered = new HashSet<>();

        if (statsList.isEmpty()) {
            return result;
        }

        // 遍历所有应用，查使用记录
        for (AppInfo app : userApps) {
            for (UsageStats stat : statsList) {
                if (stat.getPackageName().equals(app.packageName)
                        && stat.getLastTimeUsed() > 1262275200000L) {
                    app.lastTimeUsed = stat.getLastTimeUsed();
                    filtered.add(app);
                }
            }
        }

        result.addAll(filtered);

        // 从 userApps 中移除已使用的应用
        for (Iterator<AppInfo> iterator = userApps.iterator(); iterator.hasNext(); ) {
            AppInfo app = iterator.next();
            for (AppInfo used : result) {
                if (used.packageName.equals(app.packageName)) {
                    iterator.remove();
                    break;
                }
            }
        }
        return result;
    }
}
