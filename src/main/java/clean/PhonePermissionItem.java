/*
 * Guide entry that inherits title, summary, click type and subtitle from TurnPagePermission and
 * decides only its button label, choosing between the permission_ui_call_phone and
 * permission_ui_read_phone strings according to RomChecker.usesCallPhoneLabel. Each method first
 * lets PatchProxy substitute a patched result; when isSupported is false the method's own body
 * runs.
 */
package clean;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.talleren.lib.permission.RomChecker;
import com.talleren.lib.permission.ui.GuideClickType;
import com.talleren.lib.permission.ui.R;

public final class PhonePermissionItem extends TurnPagePermission {


    /**
     * Hook passed to every PatchProxy call in this class; without a patch for a method, the body
     * runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The argument is handed to TurnPagePermission unchanged.
     */
    public PhonePermissionItem(String intent) {
        super(intent);
    }

    @Override
    public final CharSequence getTitle() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4513, new Class[0], CharSequence.class);
        return patchProxyResult.isSupported ? (CharSequence) patchProxyResult.result : super.getTitle();
    }

    @Override
    public final CharSequence getSummary() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4511, new Class[0], CharSequence.class);
        return patchProxyResult.isSupported ? (CharSequence) patchProxyResult.result : super.getSummary();
    }

    @Override
    public final CharSequence getButtonText() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4509, new Class[0], CharSequence.class);
        if (patchProxyResult.isSupported) {
            return (CharSequence) patchProxyResult.result;
        }
        Context context = AppContextHolder.getContext();
        // The ROM check runs on every call, so the label follows RomChecker's answer at that
        // moment: true selects permission_ui_call_phone and false selects
        // permission_ui_read_phone, both read through AppContextHolder's context.
        return context.getString(RomChecker.usesCallPhoneLabel() ? R.string.permission_ui_call_phone : R.string.permission_ui_read_phone);
    }

    @Override
    public final GuideClickType getClickType() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4510, new Class[0], GuideClickType.class);
        return patchProxyResult.isSupported ? (GuideClickType) patchProxyResult.result : super.getClickType();
    }

    @Override
    public final String getSubtitle() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4512, new Class[0], String.class);
        return patchProxyResult.isSupported ? (String) patchProxyResult.result : super.getSubtitle();
    }
}
