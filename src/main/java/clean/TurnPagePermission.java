/*
 * Shared base for guide entries with the TURN_PAGE_CLICK_PERMISSION click type. It provides a
 * system-manager subtitle and a summary that formats that subtitle with the subclass's button
 * text.
 */
package clean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.talleren.lib.permission.ui.GuideClickType;
import com.talleren.lib.permission.ui.R;

public abstract class TurnPagePermission extends BasePermission {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TurnPagePermission(String str) {
        super(str);
    }

    @Override
    public String getSubtitle() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4530, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : AppContextHolder.getContext().getString(R.string.permission_ui_system_manager);
    }

    /**
     * getButtonText is not defined here, so each subclass provides the label; both arguments go
     * through virtual calls, so subclass overrides and patches reach the summary.
     */
    @Override
    public CharSequence getSummary() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4531, new Class[0], CharSequence.class);
        return proxy.isSupported ? (CharSequence) proxy.result : AppContextHolder.getContext().getString(R.string.permission_ui_open_permission, new Object[]{getSubtitle(), getButtonText()});
    }

    @Override
    public GuideClickType getClickType() {
        return GuideClickType.TURN_PAGE_CLICK_PERMISSION;
    }
}
