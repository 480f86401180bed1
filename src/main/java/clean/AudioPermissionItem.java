/*
 * Supplies a guide entry whose button reads the permission_ui_record_audio string, while title,
 * summary, click type and subtitle come unchanged from TurnPagePermission. Every method first asks
 * PatchProxy whether a loaded patch replaces it; when the returned result has isSupported set,
 * that result is cast and returned in place of the body.
 */
package clean;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.talleren.lib.permission.ui.GuideClickType;
import com.talleren.lib.permission.ui.R;

public final class AudioPermissionItem extends TurnPagePermission {


    /**
     * Hook passed to every PatchProxy call in this class; when it holds no patch for a method,
     * isSupported comes back false and the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The name is handed to TurnPagePermission unchanged.
     */
    public AudioPermissionItem(String name) {
        super(name);
    }

    @Override
    public final CharSequence getTitle() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4541, new Class[0], CharSequence.class);
        return patchProxyResult.isSupported ? (CharSequence) patchProxyResult.result : super.getTitle();
    }

    @Override
    public final CharSequence getSummary() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4539, new Class[0], CharSequence.class);
        return patchProxyResult.isSupported ? (CharSequence) patchProxyResult.result : super.getSummary();
    }

    @Override
    public final CharSequence getButtonText() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4537, new Class[0], CharSequence.class);
        if (patchProxyResult.isSupported) {
            return (CharSequence) patchProxyResult.result;
        }
        // The label is looked up on each call with nothing cached, so AppContextHolder must
        // already hold a context whenever the guide asks for the button text.
        Context context = AppContextHolder.getContext();
        return context.getString(R.string.permission_ui_record_audio);
    }

    @Override
    public final GuideClickType getClickType() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4538, new Class[0], GuideClickType.class);
        return patchProxyResult.isSupported ? (GuideClickType) patchProxyResult.result : super.getClickType();
    }

    @Override
    public final String getSubtitle() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4540, new Class[0], String.class);
        return patchProxyResult.isSupported ? (String) patchProxyResult.result : super.getSubtitle();
    }
}
