/*
 * Reports whether the storage write permission is missing, by asking PermissionGuideManager and
 * inverting its answer.
 */
package clean;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.talleren.lib.permission.ui.PermissionGuideManager;

public class StoragePermissionChecker {
    public static transient ChangeQuickRedirect changeQuickRedirect;
    public int value;

  public StoragePermissionChecker(int val){
    value = val;
  }

    public static boolean lacksStoragePermission(Context context) {
        PatchProxyResult result = PatchProxy.proxy(
                new Object[]{context}, null, changeQuickRedirect, true, 23812, new Class[]{Context.class},
                boolean.class);
        // A Robust patch result replaces the check and is unboxed as the return value.
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // checkPermissions returning true means granted, so true here means the permission is
        // lacking.
        return !PermissionGuideManager.checkPermissions(context, "android.permission.WRITE_EXTERNAL_STORAGE");
    }
}
