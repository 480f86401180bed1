/*
 * Calendar entry for the turn-page guide, and only the button label belongs to this class.
 * Subtitle, click type, title and summary each pass through a local PatchProxy hook first. They
 * then defer to TurnPagePermission or BasePermission.
 */
package clean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.talleren.lib.permission.ui.GuideClickType;
import com.talleren.lib.permission.ui.R;

/**
 * PermissionManager's defaults use this class for both READ_CALENDAR and WRITE_CALENDAR, so both
 * show the same texts.
 */
public final class CalendarPermission extends TurnPagePermission {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CalendarPermission(String name) {
        super(name);
    }

    @Override
    public final String getSubtitle() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4496, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : super.getSubtitle();
    }

    /**
     * The one string supplied here; TurnPagePermission.getSummary calls this through dynamic
     * dispatch, so it fills the summary's second slot.
     */
    @Override
    public final CharSequence getButtonText() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4493, new Class[0], CharSequence.class);
        return proxy.isSupported ? (CharSequence) proxy.result : AppContextHolder.getContext().getString(R.string.permission_ui_calender);
    }

    @Override
    public final GuideClickType getClickType() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4494, new Class[0], GuideClickType.class);
        return proxy.isSupported ? (GuideClickType) proxy.result : super.getClickType();
    }

    @Override
    public final CharSequence getTitle() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4497, new Class[0], CharSequence.class);
        return proxy.isSupported ? (CharSequence) proxy.result : super.getTitle();
    }

    /**
     * Each override is final and exists only to give this class its own patch id; with no patch,
     * the inherited result is returned unchanged.
     */
    @Override
    public final CharSequence getSummary() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4495, new Class[0], CharSequence.class);
        return proxy.isSupported ? (CharSequence) proxy.result : super.getSummary();
    }
}
