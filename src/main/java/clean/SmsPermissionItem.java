/*
 * Supplies a guide entry whose button reads the permission_ui_sms string, while title, summary,
 * click type and subtitle come unchanged from TurnPagePermission. Every method first asks
 * PatchProxy for a patched result and returns it when isSupported is set; otherwise the method's
 * own body runs.
 */
package clean;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.talleren.lib.permission.ui.GuideClickType;
import com.talleren.lib.permission.ui.R;

public final class SmsPermissionItem extends TurnPagePermission {


    /**
     * Hook passed to every PatchProxy call in this class; when it holds no patch for a method,
     * isSupported is false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The argument is handed to TurnPagePermission unchanged.
     */
    public SmsPermissionItem(String intent) {
        super(intent);
    }

    @Override
    public final CharSequence getTitle() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4502, new Class[0], CharSequence.class);
        return patchProxyResult.isSupported ? (CharSequence) patchProxyResult.result : super.getTitle();
    }

    @Override
    public final CharSequence getSummary() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4500, new Class[0], CharSequence.class);
        return patchProxyResult.isSupported ? (CharSequence) patchProxyResult.result : super.getSummary();
    }

    @Override
    public final CharSequence getButtonText() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4498, new Class[0], CharSequence.class);
        if (patchProxyResult.isSupported) {
            return (CharSequence) patchProxyResult.result;
        }
        // The string is looked up on every call with nothing cached, so AppContextHolder must hold
        // a context whenever the button text is requested.
        Context context = AppContextHolder.getContext();
        return context.getString(R.string.permission_ui_sms);
    }

    @Override
    public final GuideClickType getClickType() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4499, new Class[0], GuideClickType.class);
        return patchProxyResult.isSupported ? (GuideClickType) patchProxyResult.result : super.getClickType();
    }

    @Override
    public final String getSubtitle() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4501, new Class[0], String.class);
        return patchProxyResult.isSupported ? (String) patchProxyResult.result : super.getSubtitle();
    }
}
