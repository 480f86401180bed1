package clean;

public interface PermissionResultCallback {
    void onPermissionsGranted(String[] requestedPermissions);
}
