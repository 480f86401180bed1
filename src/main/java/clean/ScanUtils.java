package clean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Installed-package lookups for the scan.
 */
public class ScanUtils {

    public static void prepare(Context context) {
        AvInitializer.ensureInitialized(context);
    }

    public static PackageInfo resolvePackage(Context context, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
    }

    public static List<PackageInfo> getInstalledPackages(Context context) {
        return context.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);
    }

    public static List<String> getAllPackages(Context context) {
        List<String> list = new ArrayList<String>();
        for (PackageInfo info : getInstalledPackages(context)) {
            list.add(info.packageName);
        }
        return list;
    }

    public static List<String> getUserPackages(Context context) {
        List<String> list = new ArrayList<String>();
        for (PackageInfo info : getInstalledPackages(context)) {
            if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                list.add(info.packageName);
            }
        }
        return list;
    }
}
