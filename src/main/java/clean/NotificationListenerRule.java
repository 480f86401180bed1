package clean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.talleren.lib.permission.SpecialPermission;

/**
 * Notification access: this package among the enabled notification listeners.
 */
public class NotificationListenerRule extends SpecialPermission {

    @Override
    public boolean checkPermission(Context context, String str) {
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return !TextUtils.isEmpty(listeners) && listeners.contains(context.getPackageName() + "/");
    }

    @Override
    public boolean isGrantedFor(Activity activity) {
        return AppSettingsPage.open(activity, new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
    }
}
