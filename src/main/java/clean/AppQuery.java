package clean;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The launchable apps other than this one.
 */
public class AppQuery {

    public static class AppEntry {
        public String packageName;
        public CharSequence label;
    }

    public static List<AppEntry> getAppEntries(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<AppEntry> entries = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            String packageName = info.activityInfo.packageName;
            if (packageName.equals(context.getPackageName())) {
                continue;
            }
            AppEntry entry = new AppEntry();
            entry.packageName = packageName;
            entry.label = String.valueOf(info.loadLabel(pm));
            entries.add(entry);
        }
        return entries;
    }
}
