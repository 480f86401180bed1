package clean;

/**
 * The MD5 of a file.
 */
public class FileHasher {

    public static String hash(String path) {
        return HashUtils.fileMd5(path);
    }
}
