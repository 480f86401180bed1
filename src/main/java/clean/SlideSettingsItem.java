/*
 * Describes a settings entry with the fixed click type SCROLL_CLICK_APP. Its summary formats
 * permission_ui_slide_open_permission with the app name from AppContextHolder, its button reads
 * permission_ui_usage, and its title comes from BasePermission; every method except getClickType
 * can be replaced through PatchProxy.
 */
package clean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.talleren.lib.permission.ui.GuideClickType;
import com.talleren.lib.permission.ui.R;

public final class SlideSettingsItem extends BasePermission {


    public static ChangeQuickRedirect changeQuickRedirect;

    public SlideSettingsItem(String str) {
        super(str);
    }

    @Override
    public final CharSequence getTitle() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4529, new Class[0], CharSequence.class);
        return patchProxyResult.isSupported ? (CharSequence) patchProxyResult.result : super.getTitle();
    }

    @Override
    public final CharSequence getSummary() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4527, new Class[0], CharSequence.class);
        if (patchProxyResult.isSupported) {
            return (CharSequence) patchProxyResult.result;
        }
        // Unlike ClickSettingsItem, the format argument here is the app name from
        // AppContextHolder, not the button text, so a patched button label does not reach the
        // summary.
        return AppContextHolder.getContext().getString(R.string.permission_ui_slide_open_permission, AppContextHolder.getAppName());
    }

    @Override
    public final CharSequence getButtonText() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4528, new Class[0], CharSequence.class);
        return patchProxyResult.isSupported ? (CharSequence) patchProxyResult.result : AppContextHolder.getContext().getString(R.string.permission_ui_usage);
    }

    @Override
    public final GuideClickType getClickType() {
        // Returned with no PatchProxy check, so no patch can change it.
        return GuideClickType.SCROLL_CLICK_APP;
    }
}
