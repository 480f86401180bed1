/*
 * Supplies the guide texts for the accessibility-service entry: a plain CLICK click type, a button
 * label from resources, a summary built from that label, and the shared title from BasePermission.
 */
package clean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.talleren.lib.permission.ui.GuideClickType;
import com.talleren.lib.permission.ui.R;

public final class AccessibilityPermission extends BasePermission {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AccessibilityPermission(String name) {
        super(name);
    }

    /**
     * Returned directly, without a PatchProxy check, so a patch cannot change this click type.
     */
    @Override
    public final GuideClickType getClickType() {
        return GuideClickType.CLICK;
    }

    /**
     * Each other getter first asks PatchProxy, passing the static changeQuickRedirect; a supported
     * result replaces the resource lookup.
     */
    @Override
    public final CharSequence getButtonText() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4515, new Class[0], CharSequence.class);
        return proxy.isSupported ? (CharSequence) proxy.result : AppContextHolder.getContext().getString(R.string.permission_ui_accessibility);
    }

    /**
     * Formats permission_ui_click_open_permission with the value of getButtonText(), so a patched
     * button text also reaches the summary.
     */
    @Override
    public final CharSequence getSummary() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4514, new Class[0], CharSequence.class);
        return proxy.isSupported ? (CharSequence) proxy.result : AppContextHolder.getContext().getString(R.string.permission_ui_click_open_permission, new Object[]{getButtonText()});
    }

    @Override
    public final CharSequence getTitle() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4516, new Class[0], CharSequence.class);
        return proxy.isSupported ? (CharSequence) proxy.result : super.getTitle();
    }
}
