package com.miletix.filesgo.taskmanager.processclear;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Counts the running user apps, leaving out this app, the white list and the packages listed
 * under the running processes' uids in legitApps.
 */
public class RunningAppCounter {
    private final Context context;
    private final ActivityManager activityManager;
    private final PackageManager packageManager;
    private final HashSet<String> whitePackageList;
    private final HashMap<Integer, HashSet<String>> legitApps;

    public RunningAppCounter(Context context, ActivityManager activityManager, PackageManager packageManager,
                             HashSet<String> whitePackageList, HashMap<Integer, HashSet<String>> legitApps) {
        this.context = context;
        this.activityManager = activityManager;
        this.packageManager = packageManager;
        this.whitePackageList = whitePackageList;
        this.legitApps = legitApps;
    }

    public int count() {
        if (activityManager == null) {
            return 0;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return 0;
        }
        HashSet<String> counted = new HashSet<>();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            String[] pkgs = process.pkgList != null ? process.pkgList : new String[]{process.processName};
            HashSet<String> legit = legitApps == null ? null : legitApps.get(process.uid);
            for (String pkg : pkgs) {
                if (pkg == null || pkg.equals(context.getPackageName())
                        || (whitePackageList != null && whitePackageList.contains(pkg))
                        || (legit != null && legit.contains(pkg))) {
                    continue;
                }
                try {
                    ApplicationInfo ai = packageManager.getApplicationInfo(pkg, 0);
                    if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        continue;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
                counted.add(pkg);
            }
        }
        return counted.size();
    }
}
