package clean;

import com.talleren.lib.permission.ui.R;

/**
 * Guide item: location runtime permission, found on the system permission page.
 */
public final class LocationPermission extends TurnPagePermission {

    public LocationPermission(String permissionName) {
        super(permissionName);
    }

    @Override
    public final CharSequence getButtonText() {
        return AppContextHolder.getContext().getString(R.string.permission_ui_location);
    }
}
