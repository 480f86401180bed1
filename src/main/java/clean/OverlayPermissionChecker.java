package clean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.talleren.lib.permission.JumpTarget;
import com.talleren.lib.permission.SpecialPermission;

/**
 * Drawing over other apps; jumpTarget tells which page the request opened.
 */
public class OverlayPermissionChecker extends SpecialPermission {
    public JumpTarget jumpTarget = JumpTarget.TO_WINDOW_MANAGER;

    @Override
    public boolean checkPermission(Context context, String str) {
        return Settings.canDrawOverlays(context);
    }

    @Override
    public boolean isGrantedFor(Activity activity) {
        if (AppSettingsPage.open(activity, new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())))) {
            jumpTarget = JumpTarget.TO_WINDOW_MANAGER;
            return true;
        }
        if (AppSettingsPage.open(activity, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName())))) {
            jumpTarget = JumpTarget.TO_SETTING;
            return true;
        }
        jumpTarget = JumpTarget.TO_ERROR;
        return false;
    }
}
