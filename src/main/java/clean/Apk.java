package clean;

import java.util.Locale;

/**
 * Whether a download is an APK, by its MIME type or file name.
 */
public class Apk {
    public static final Companion Companion = new Companion();

    public static final class Companion {

        public boolean isApk(String mimeType, String path) {
            return "application/vnd.android.package-archive".equalsIgnoreCase(mimeType)
                    || (path != null && path.toLowerCase(Locale.US).endsWith(".apk"));
        }
    }
}
