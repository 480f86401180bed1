/*
 * Describes the background-location guide entry. It extends BasePermission directly but copies
 * TurnPagePermission's system-manager subtitle and TURN_PAGE_CLICK_PERMISSION click type. It adds
 * its own location button label and a summary that combines subtitle and label.
 */
package clean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.talleren.lib.permission.ui.GuideClickType;
import com.talleren.lib.permission.ui.R;

public final class BackgroundLocationPermission extends BasePermission {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BackgroundLocationPermission(String name) {
        super(name);
    }

    /**
     * Same resource as TurnPagePermission.getSubtitle, repeated here because this class does not
     * inherit from it.
     */
    @Override
    public final String getSubtitle() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4542, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : AppContextHolder.getContext().getString(R.string.permission_ui_system_manager);
    }

    @Override
    public final CharSequence getButtonText() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4544, new Class[0], CharSequence.class);
        return proxy.isSupported ? (CharSequence) proxy.result : AppContextHolder.getContext().getString(R.string.permission_ui_location);
    }

    /**
     * Uses the background_tips template instead of open_permission; its two arguments are filled
     * in order, subtitle first and then button text, both through the overridable getters.
     */
    @Override
    public final CharSequence getSummary() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4543, new Class[0], CharSequence.class);
        return proxy.isSupported ? (CharSequence) proxy.result : AppContextHolder.getContext().getString(R.string.permission_ui_background_tips, new Object[]{getSubtitle(), getButtonText()});
    }

    /**
     * Returns the constant without consulting PatchProxy, so this value cannot be patched.
     */
    @Override
    public final GuideClickType getClickType() {
        return GuideClickType.TURN_PAGE_CLICK_PERMISSION;
    }

    @Override
    public final CharSequence getTitle() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4545, new Class[0], CharSequence.class);
        return proxy.isSupported ? (CharSequence) proxy.result : super.getTitle();
    }
}
