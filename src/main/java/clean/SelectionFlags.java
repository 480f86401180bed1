/*
 * Plain mutable holder of two booleans and an int count, all false or zero by default.
 */
package clean;

public class SelectionFlags {
    public boolean selected;
    public int count;
    public boolean checked;
}
