/*
 * Mutable pair of a long time and an int count, both zero by default.
 */
package clean;

public class TimedCount {
    public long time;
    public int count;
}
