package clean;

/**
 * Creates its object on the first get.
 */
public abstract class SingletonHolder<T> {
    private volatile T instance;

    protected abstract T newInstance();

    public final T get() {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = newInstance();
                }
            }
        }
        return instance;
    }
}
