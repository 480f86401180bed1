/*
 * Reads the stored antivirus engine mode and derives from it whether the engine is enabled.
 * isEngineEnabled builds on getEngineMode, and both first let an installed Robust patch supply the
 * result.
 */
package clean;

import com.dranetix.av.lib.helper.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AvEngineUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String[] fileExtensions = {"apk", "dex"};

    public static int getEngineMode() {
        // Fallback if the preference read throws, and equal to the default passed to SpUtils, so a
        // missing key and a failed read both give 1.
        int mode = 1;

        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15968, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer)proxy.result).intValue();
        }

        try {
            return SpUtils.getInt(AppContext.getContext(), "av_engine_mode", 1);
        } catch (Exception e) {
            return mode;
        }
    }

    public static boolean isEngineEnabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15969, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean)proxy.result).booleanValue();
        }

        int engineMode = getEngineMode();
        // Example: a stored mode of 1 or 2 gives true, while 0, 3 or any other value gives false.
        return engineMode == 2 || engineMode == 1;
    }
}
