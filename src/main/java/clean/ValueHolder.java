/*
 * Mutable box for one value of any type; it stays null until setValue is called.
 */
package clean;

public class ValueHolder<T> {
    private T value;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
