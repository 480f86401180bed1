package clean;

/**
 * Keeps the engine config registered at start-up.
 */
public class AvConfigRegistry {
    private static AvEngineConfig config;

    public static void register(AvEngineConfig engineConfig) {
        config = engineConfig;
    }
}
