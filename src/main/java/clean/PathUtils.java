package clean;

/**
 * Pieces of file paths.
 */
public class PathUtils {

    public static String normalize(String path) {
        if (path == null) {
            return null;
        }
        String normalized = path.replaceAll("/+", "/");
        if (normalized.length() > 1 && normalized.endsWith("/")) {
            normalized = normalized.substring(0, normalized.length() - 1);
        }
        return normalized;
    }

    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String getParentPath(String path) {
        if (path == null || path.lastIndexOf('/') < 0) {
            return "";
        }
        return path.substring(0, path.lastIndexOf('/'));
    }
}
