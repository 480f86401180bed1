package clean;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps of the launcher other than this one (those the app lock can guard), loaded when the
 * main screen starts.
 */
public class AppInfoUtils {
    public static List<String> appList = new ArrayList<>();
    /**
     * The same apps as rows: name, package name as subtitle and label.
     */
    public static List<ListItemData> cachedList = new ArrayList<>();

    public static void init(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<String> apps = new ArrayList<>();
        List<ListItemData> rows = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String pkg = info.activityInfo.packageName;
            if (!pkg.equals(context.getPackageName()) && !apps.contains(pkg)) {
                apps.add(pkg);
                rows.add(new ListItemData(String.valueOf(info.loadLabel(pm)), pkg, pkg, true, false));
            }
        }
        appList = apps;
        cachedList = rows;
    }

    public static String getAppName(String packageName, ApplicationInfo appInfo, PackageManager pm) {
        CharSequence label = pm.getApplicationLabel(appInfo);
        return label != null ? label.toString() : packageName;
    }
}
