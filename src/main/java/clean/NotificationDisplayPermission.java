package clean;

import com.talleren.lib.permission.ui.GuideClickType;
import com.talleren.lib.permission.ui.R;

/**
 * Guide item: showing notifications, one switch on the app's notification page.
 */
public final class NotificationDisplayPermission extends BasePermission {

    public NotificationDisplayPermission(String str) {
        super(str);
    }

    @Override
    public final CharSequence getSummary() {
        return AppContextHolder.getContext().getString(R.string.permission_ui_click_open_permission, getButtonText());
    }

    @Override
    public final CharSequence getButtonText() {
        return AppContextHolder.getContext().getString(R.string.permission_ui_notification_display);
    }

    @Override
    public final GuideClickType getClickType() {
        return GuideClickType.CLICK;
    }
}
