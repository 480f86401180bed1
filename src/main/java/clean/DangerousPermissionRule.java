package clean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.talleren.lib.permission.PermissionChecker;

/**
 * Runtime permissions: asked through the system dialog; once the user blocked the dialog the
 * app's details page is opened instead.
 */
public class DangerousPermissionRule extends PermissionChecker {
    public static final DangerousPermissionRule INSTANCE = new DangerousPermissionRule();

    @Override
    public boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean isGranted() {
        return true;
    }

    @Override
    public boolean isGrantedFor(Activity activity) {
        return AppSettingsPage.open(activity, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName())));
    }
}
