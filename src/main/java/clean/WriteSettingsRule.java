package clean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.talleren.lib.permission.SpecialPermission;

/**
 * Modifying system settings.
 */
public class WriteSettingsRule extends SpecialPermission {

    @Override
    public boolean checkPermission(Context context, String str) {
        return Settings.System.canWrite(context);
    }

    @Override
    public boolean isGrantedFor(Activity activity) {
        return AppSettingsPage.open(activity, new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.getPackageName())));
    }
}
