package clean;

public class PushCallbackRegistry {
    private static PushListener listener;

    public static void setListener(PushListener pushListener) {
        listener = pushListener;
    }

    public static PushListener getListener() {
        return listener;
    }
}
