/*
 * A one-method contract that takes a string and a string-to-string map and returns a boolean.
 */
package clean;

import java.util.Map;

public interface CacheHandler {
    boolean handleCache(String str, Map<String, String> map);
}
