/*
 * Reports whether at least one of seven hard-coded short-video app packages is installed, checking
 * each package name with PackageChecker.isInstalled against AppContextHolder's context.
 */
package clean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ShortVideoAppDetector {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static boolean hasShortVideoAppInstalled() {
        // When PatchProxy reports isSupported its boolean result is returned and no package lookup
        // happens.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 24063, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The counter is only compared with zero, so the result is true for one or more installed
        // packages and false for none; all seven packages are still queried after the first match.
        int installedCount = 0;
        boolean douyinGlobal = PackageChecker.isInstalled(AppContextHolder.getContext(), "com.ss.android.ugc.aweme");
        if (douyinGlobal) {
            installedCount++;
        }
        boolean douyinGlobalLite = PackageChecker.isInstalled(AppContextHolder.getContext(), "com.ss.android.ugc.aweme.lite");
        if (douyinGlobalLite) {
            installedCount++;
        }
        boolean kwishApp = PackageChecker.isInstalled(AppContextHolder.getContext(), "com.smile.gifmaker");
        if (kwishApp) {
            installedCount++;
        }
        boolean kwaiGlobal = PackageChecker.isInstalled(AppContextHolder.getContext(), "com.kuaishou.nebula");
        if (kwaiGlobal) {
            installedCount++;
        }
        boolean tikTokGlobal = PackageChecker.isInstalled(AppContextHolder.getContext(), "com.ss.android.ugc.live");
        if (tikTokGlobal) {
            installedCount++;
        }
        boolean tikTokGlobalLite = PackageChecker.isInstalled(AppContextHolder.getContext(), "com.ss.android.ugc.livelite");
        if (tikTokGlobalLite) {
            installedCount++;
        }
        boolean douyinIndia = PackageChecker.isInstalled(AppContextHolder.getContext(), "com.ss.android.article.video");
        if (douyinIndia) {
            installedCount++;
        }
        return installedCount > 0;
    }
}
