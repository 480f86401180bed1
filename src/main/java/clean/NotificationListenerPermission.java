package clean;

import com.talleren.lib.permission.ui.GuideClickType;
import com.talleren.lib.permission.ui.R;

/**
 * Guide item: notification access, switched on for this app in a scrolled list of apps.
 */
public final class NotificationListenerPermission extends BasePermission {

    public NotificationListenerPermission(String str) {
        super(str);
    }

    @Override
    public final CharSequence getSummary() {
        return AppContextHolder.getContext().getString(R.string.permission_ui_slide_open_permission, AppContextHolder.getAppName());
    }

    @Override
    public final CharSequence getButtonText() {
        return AppContextHolder.getContext().getString(R.string.permission_ui_notification_access);
    }

    @Override
    public final GuideClickType getClickType() {
        return GuideClickType.SCROLL_CLICK_APP;
    }
}
