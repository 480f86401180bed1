package clean;

import android.net.Uri;

import java.util.Locale;

/**
 * What a download's URL and MIME type say about the file it saves.
 */
public class UrlUtils {
    private static final String APK_MIME = "application/vnd.android.package-archive";

    public static boolean isApkUrl(String url) {
        if (url == null) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        return path != null && path.toLowerCase(Locale.US).endsWith(".apk");
    }

    public static boolean shouldConvertPath(String mimeType) {
        return APK_MIME.equalsIgnoreCase(mimeType);
    }

    public static String convertPath(String path) {
        if (path == null || path.toLowerCase(Locale.US).endsWith(".apk")) {
            return path;
        }
        return path + ".apk";
    }
}
