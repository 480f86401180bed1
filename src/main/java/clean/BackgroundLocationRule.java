package clean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.talleren.lib.permission.Permissions;
import com.talleren.lib.permission.SpecialPermission;

/**
 * Location in the background ("allow all the time"), set on the app's details page.
 */
public class BackgroundLocationRule extends SpecialPermission {

    @Override
    public boolean checkPermission(Context context, String str) {
        return ContextCompat.checkSelfPermission(context, Permissions.BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean isGrantedFor(Activity activity) {
        return AppSettingsPage.open(activity, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName())));
    }
}
