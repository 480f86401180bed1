/*
 * Builds scan targets from the packages that PackageUtils reports as installed, each carrying its
 * PackageInfo, package name, the apk path from sourceDir and the installed mark. collect and
 * traverse apply the same system-app filter, which tests FLAG_SYSTEM in the application flags.
 * traverse reports onCount before the items when nothing is filtered, because the list size is
 * then the final count, and after the items otherwise.
 */
package com.cyroza.engine.source;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.cyroza.engine.scan.ScanTarget;
import com.cyroza.engine.util.PackageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects installed PackageManager entries. When skipSystemApps is false,
 * all packages are yielded and the count is reported up front. When true,
 * system apps are left out and the count is reported after traversal.
 */
public final class InstalledPackageSource implements Source {

    private final Context context;
    private final boolean skipSystemApps;

    public InstalledPackageSource(Context context, boolean skipSystemApps) {
        this.context = context;
        this.skipSystemApps = skipSystemApps;
    }

    @Override
    public List<ScanTarget> collect() {
        List<PackageInfo> packages = PackageUtils.getInstalledPackages(context.getPackageManager());
        List<ScanTarget> targets = new ArrayList<>();
        for (PackageInfo pi : packages) {
            boolean isSystem = (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (skipSystemApps && isSystem) continue;

            ScanTarget target = new ScanTarget();
            target.setPackageInfo(pi);
            target.setFilePath(pi.applicationInfo.sourceDir);
            target.setPackageName(pi.packageName);
            target.markInstalled();
            targets.add(target);
        }
        return targets;
    }

    @Override
    public void traverse(ScanListener listener) {
        listener.onStart();

        List<PackageInfo> packages = PackageUtils.getInstalledPackages(context.getPackageManager());

        // With 10 packages of which 3 are system apps, skipping off gives onCount(10) before any
        // item, and skipping on gives onCount(7) after the loop.
        if (!skipSystemApps) {
            listener.onCount(packages.size());
        }

        int total = 0;
        for (PackageInfo pi : packages) {
            boolean isSystem = (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (skipSystemApps && isSystem) continue;

            total++;
            ScanTarget target = new ScanTarget();
            target.setPackageInfo(pi);
            target.setFilePath(pi.applicationInfo.sourceDir);
            target.setPackageName(pi.packageName);
            target.markInstalled();

            // Abort returns before onCount and onDone, so a stopped traversal with skipping on
            // never reports a count.
            if (!listener.onItem(target)) return;
        }

        if (skipSystemApps) {
            listener.onCount(total);
        }
        listener.onDone(total);
    }
}
