package clean;

/**
 * Results of PermissionUtil.requestPermissions: one onGranted or onDenied per permission (with
 * onNeverAskAgain after onDenied when the system will not ask again), then onComplete.
 */
public abstract class PermissionCallback {

    public abstract void onDenied(String permission, boolean forever);

    public abstract void onGranted(String permission);

    public void onNeverAskAgain(PermissionItem item) {
    }

    public void onComplete() {
    }
}
