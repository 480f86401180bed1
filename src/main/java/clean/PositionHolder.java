/*
 * Mutable holder of a single int position, zero until it is assigned.
 */
package clean;

public class PositionHolder {
    public int position;
}
