/*
 * Static holder for a shared set of type ids and an optional stat callback.
 */
package clean;

import java.util.HashSet;

public class PushRegistry {
    public static volatile HashSet<Integer> typeIds;

    private static PushStatCallback callback;

    public static PushStatCallback getCallback() {
        return callback;
    }
}
