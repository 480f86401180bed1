/*
 * Mutable pair of a long size and an int count, both zero by default.
 */
package clean;

public class SizeInfo {
    public long size;
    public int count;
}
