/*
 * Call-log entry for the turn-page guide, used for both the READ_CALL_LOG and WRITE_CALL_LOG
 * defaults. Only the button label comes from this class. The other getters consult their own
 * PatchProxy hook and otherwise return the inherited value.
 */
package clean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.talleren.lib.permission.ui.GuideClickType;
import com.talleren.lib.permission.ui.R;

public final class CallLogPermission extends TurnPagePermission {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CallLogPermission(String name) {
        super(name);
    }

    @Override
    public final String getSubtitle() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4554, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : super.getSubtitle();
    }

    /**
     * Supplies permission_ui_call_log; the inherited summary formats it after the subtitle.
     */
    @Override
    public final CharSequence getButtonText() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4551, new Class[0], CharSequence.class);
        return proxy.isSupported ? (CharSequence) proxy.result : AppContextHolder.getContext().getString(R.string.permission_ui_call_log);
    }

    /**
     * Falls back to TurnPagePermission, which yields TURN_PAGE_CLICK_PERMISSION.
     */
    @Override
    public final GuideClickType getClickType() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4552, new Class[0], GuideClickType.class);
        return proxy.isSupported ? (GuideClickType) proxy.result : super.getClickType();
    }

    /**
     * Title falls through TurnPagePermission to BasePermission's reset-guide string.
     */
    @Override
    public final CharSequence getTitle() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4555, new Class[0], CharSequence.class);
        return proxy.isSupported ? (CharSequence) proxy.result : super.getTitle();
    }

    /**
     * Defers to TurnPagePermission.getSummary, which in turn calls this class's getSubtitle and
     * getButtonText, so a patch on either getter also changes the summary.
     */
    @Override
    public final CharSequence getSummary() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4553, new Class[0], CharSequence.class);
        return proxy.isSupported ? (CharSequence) proxy.result : super.getSummary();
    }
}
