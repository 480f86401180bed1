package clean;

/**
 * Holds the content module's callback that App sets.
 */
public class ContentSdk {

    public interface Callback {
    }

    private static Callback callback;

    public static void setCallback(Callback cb) {
        callback = cb;
    }
}
