/*
 * Shortcuts to the app's Resources and strings: getAppString looks an id up through
 * getAppResources, which fetches the Resources from AppContextHolder's context on every call
 * instead of caching it.
 */
package clean;

import android.content.res.Resources;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ResourceUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Uses the Resources of the context AppContextHolder returns, so strings follow that
     * context's configuration.
     */
    public static Resources getAppResources() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 24032, new Class[0], Resources.class);
        if (proxy.isSupported) {
            return (Resources) proxy.result;
        }
        return AppContextHolder.getContext().getResources();
    }

    public static String getAppString(int id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(id)}, null, changeQuickRedirect, true, 24033, new Class[]{Integer.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // An id with no matching string resource makes getString throw
        // Resources.NotFoundException, which reaches the caller.
        return getAppResources().getString(id);
    }
}
