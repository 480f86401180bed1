package clean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.talleren.lib.permission.SpecialPermission;

/**
 * Showing notifications: the app's notifications are switched on.
 */
public class NotificationDisplayRule extends SpecialPermission {

    @Override
    public boolean checkPermission(Context context, String str) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    @Override
    public boolean isGrantedFor(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        return AppSettingsPage.open(activity, intent);
    }
}
