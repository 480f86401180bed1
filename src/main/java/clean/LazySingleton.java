package clean;

/**
 * Creates its object on the first get; subclasses give create() or newInstance().
 */
public abstract class LazySingleton<T> {
    private volatile T instance;

    public T create() {
        return newInstance();
    }

    public T newInstance() {
        return null;
    }

    public final T get() {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = create();
                }
            }
        }
        return instance;
    }
}
