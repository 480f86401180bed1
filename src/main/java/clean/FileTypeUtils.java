package clean;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * The kind of a file from its name's extension.
 */
public class FileTypeUtils {

    public static String getMimeType(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
    }

    public static boolean isImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image/");
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }

    public static boolean isAudio(String mimeType) {
        return mimeType != null && mimeType.startsWith("audio/");
    }

    public static boolean isPdf(String name) {
        return name != null && name.toLowerCase(Locale.US).endsWith(".pdf");
    }
}
