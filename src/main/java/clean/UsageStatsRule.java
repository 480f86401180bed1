package clean;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

import com.talleren.lib.permission.SpecialPermission;

/**
 * Usage access, read from the app ops.
 */
public class UsageStatsRule extends SpecialPermission {

    @Override
    public boolean checkPermission(Context context, String str) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps != null && appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    @Override
    public boolean isGrantedFor(Activity activity) {
        return AppSettingsPage.open(activity, new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }
}
