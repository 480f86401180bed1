package clean;

/**
 * Common load entry point. Listener names the listener type that sub-interfaces accept.
 */
public interface AdLoader<Listener extends Object> {

    void load();

    default void destroy() {
    }

    default void setCallback(Listener callback) {
    }
}
