/*
 * Supplies the target for a reader app link: getLaunchUri returns a fixed app-link URI when the
 * reader package is installed and the download URL otherwise. The URL lives in a private static
 * field returned by the static getDownloadUrl, and the Companion singleton forwards to it, so all
 * callers see the same value.
 */
package clean;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ReaderDownloadLinks {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static String downloadUrl = "http://static-apk.example/mobilereader/100000.apk";
    public static final Companion Companion = new Companion(null);

    public static final String getDownloadUrl() {
        return downloadUrl;
    }

    static {
        downloadUrl = "http://static-apk.example/mobilereader/100000.apk";
    }

    public static final class Companion {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Companion() {
        }

        /**
         * The CtorMarker argument is ignored; this constructor only delegates to the private one,
         * and the Companion field calls it with null.
         */
        public Companion(CtorMarker ctorMarker) {
            this();
        }

        public final String getDownloadUrl() {
            PatchProxyResult
                    proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25037, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            return ReaderDownloadLinks.getDownloadUrl();
        }

        public final String getLaunchUri(Context context) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 25039, new Class[]{Context.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            IntrinsicsKt.checkNotNullParameter(context, "context");
            // The installed check runs on every call, so installing or removing the package
            // changes the returned target without a restart.
            if (PackageChecker.isInstalled(context, "com.supachina.reader")) {
                return "xapplink://com.supachina.reader/main";
            }
            return getDownloadUrl();
        }
    }
}
