package clean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;

import com.talleren.lib.permission.SpecialPermission;

/**
 * Screen capture: held once the capture dialog returned its data (request code 10001).
 */
public class MediaProjectionPermission extends SpecialPermission {
    public Intent resultData;

    @Override
    public boolean checkPermission(Context context, String permissionName) {
        return resultData != null;
    }

    @Override
    public boolean isGrantedFor(Activity activity) {
        MediaProjectionManager manager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (manager == null) {
            return false;
        }
        try {
            activity.startActivityForResult(manager.createScreenCaptureIntent(), 10001);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
