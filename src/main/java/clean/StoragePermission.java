package clean;

import com.talleren.lib.permission.ui.R;

/**
 * Guide item: storage runtime permission, found on the system permission page.
 */
public final class StoragePermission extends TurnPagePermission {

    public StoragePermission(String str) {
        super(str);
    }

    @Override
    public final CharSequence getButtonText() {
        return AppContextHolder.getContext().getString(R.string.permission_ui_storage);
    }
}
