/*
 * Describes a settings entry with the fixed click type CLICK: its button reads the
 * permission_ui_write_settings string and its summary embeds that button text in the
 * permission_ui_click_open_permission format, while the title comes from BasePermission. Every
 * method except getClickType can be replaced through PatchProxy before its body runs.
 */
package clean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.talleren.lib.permission.ui.GuideClickType;
import com.talleren.lib.permission.ui.R;

public final class ClickSettingsItem extends BasePermission {


    public static ChangeQuickRedirect changeQuickRedirect;

    public ClickSettingsItem(String permissionName) {
        super(permissionName);
    }

    @Override
    public final CharSequence getTitle() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4505, new Class[0], CharSequence.class);
        return patchProxyResult.isSupported ? (CharSequence) patchProxyResult.result : super.getTitle();
    }

    @Override
    public final CharSequence getSummary() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4503, new Class[0], CharSequence.class);
        // The summary calls getButtonText rather than reading the resource directly, so a patched
        // button label also shows up inside the summary.
        return patchProxyResult.isSupported ? (CharSequence) patchProxyResult.result : AppContextHolder.getContext().getString(R.string.permission_ui_click_open_permission, getButtonText());
    }

    @Override
    public final CharSequence getButtonText() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4504, new Class[0], CharSequence.class);
        return patchProxyResult.isSupported ? (CharSequence) patchProxyResult.result : AppContextHolder.getContext().getString(R.string.permission_ui_write_settings);
    }

    @Override
    public final GuideClickType getClickType() {
        // Returned with no PatchProxy check, so no patch can change this answer.
        return GuideClickType.CLICK;
    }
}
