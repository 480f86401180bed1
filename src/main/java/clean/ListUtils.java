package clean;

import com.dranetix.av.lib.helper.AppContext;

/**
 * Checks a file against the white list of hashes.
 */
public class ListUtils {

    public static boolean contains(String path) {
        return WhiteListConfig.getWhiteList(AppContext.get()).contains(FileHasher.hash(path));
    }
}
