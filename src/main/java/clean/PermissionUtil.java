package clean;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks and requests. A request answers each permission of the config through
 * the callback (those already granted at once), then calls onComplete.
 */
public class PermissionUtil {
    private static final String TAG = "clean.PermissionUtil";

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Context context, PermissionDialogConfig config, PermissionCallback callback) {
        List<PermissionItem> pending = new ArrayList<>();
        for (PermissionItem item : config.permissions) {
            if (hasPermissions(context, new String[]{item.permission})) {
                callback.onGranted(item.permission);
            } else {
                pending.add(item);
            }
        }
        if (pending.isEmpty()) {
            callback.onComplete();
            return;
        }
        if (!(context instanceof FragmentActivity) || ((FragmentActivity) context).isFinishing()) {
            // Only a screen can ask; without one each permission stays denied.
            for (PermissionItem item : pending) {
                callback.onDenied(item.permission, false);
            }
            callback.onComplete();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.items = pending;
        fragment.callback = callback;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /**
     * Headless fragment that asks the system and hands the answers to the callback.
     */
    public static class RequestFragment extends Fragment {
        List<PermissionItem> items;
        PermissionCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (items == null) {
                // Re-created by the system without a request: nothing to ask.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            String[] permissions = new String[items.size()];
            for (int i = 0; i < permissions.length; i++) {
                permissions[i] = items.get(i).permission;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            for (PermissionItem item : items) {
                int index = -1;
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equals(item.permission)) {
                        index = i;
                    }
                }
                if (index >= 0 && index < grantResults.length && grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    callback.onGranted(item.permission);
                } else {
                    boolean forever = !shouldShowRequestPermissionRationale(item.permission);
                    callback.onDenied(item.permission, forever);
                    if (forever) {
                        callback.onNeverAskAgain(item);
                    }
                }
            }
            callback.onComplete();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
