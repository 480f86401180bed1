package clean;

/**
 * A named store of ignore settings.
 */
public class IgnoreConfigStore {
    private final String name;

    public IgnoreConfigStore(String name) {
        this.name = name;
    }
}
