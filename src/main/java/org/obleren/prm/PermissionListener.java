/*
 * Base callback for PermissionHelper: subclasses must handle grant and temporary denial, while
 * rationale, settings guide and permanent denial default to doing nothing.
 */
package org.obleren.prm;

public abstract class PermissionListener {
    private int status = 0;

    /**
     * PermissionHelper reads this to decide whether to follow up with onGranted or onDenied.
     */
    public int getStatus() {
        return this.status;
    }

    public void showRationale(PermissionGuide permissionGuide) {}

    public abstract void onGranted(String[] permissions);

    public void showSettingsGuide(PermissionGuide permissionGuide) {}

    public abstract void onDenied(String[] permissions);

    public void onPermanentlyDenied(String[] permissions) {
    }
}
