package clean;

/**
 * State of the splash ad hand-over to the main screen: 1 while a splash ad is pending there.
 */
public class SplashAdConfig {
    private static int state;

    public static int getState() {
        return state;
    }


    public static void reset() {
        state = 0;
    }
}
