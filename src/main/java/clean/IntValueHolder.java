/*
 * Holds one int fixed at construction and exposes it read-only.
 */
package clean;

public class IntValueHolder {

    private int value;

    public IntValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
