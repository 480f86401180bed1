/*
 * Root of the guide entries in this package: it passes the permission name to GuideItem and gives
 * subclasses a shared reset-guide title, unless a PatchProxy result replaces it.
 */
package clean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.talleren.lib.permission.ui.GuideItem;
import com.talleren.lib.permission.ui.R;

public abstract class BasePermission extends GuideItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BasePermission(String name) {
        super(name);
    }

    /**
     * The subclasses shown here override this only to route through their own patch hook, and then
     * fall back to it.
     */
    @Override
    public CharSequence getTitle() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4479, new Class[0], CharSequence.class);
        return proxy.isSupported ? (CharSequence) proxy.result : AppContextHolder.getContext().getString(R.string.permission_ui_reset_guide_title);
    }
}
